/*
 * The name of its one value is the code that ErrorUtils.fail sends back.
 */
package auth

enum class AuthErrorType { AUTHORIZE_FAILURE }
