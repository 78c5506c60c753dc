/*
 * Holds a single nullable message and no other state.
 */
package errors

class ErrorInfo(val message: String?)
