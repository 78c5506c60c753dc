/*
 * Wraps one value of any type; SessionRequest and CredentialsRequest keep one as api.
 */
package common

class ResultHolder(val value: Any?)
