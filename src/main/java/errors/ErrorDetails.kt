/*
 * Holds one nullable message string and nothing else.
 */
package errors

class ErrorDetails(val message: String?)
