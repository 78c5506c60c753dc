/*
 * ErrorUtils.fail sends these three fields as the list of type name, message and details.
 */
package auth

class AuthFailure(val type: AuthErrorType, val message: String?, val details: Any?)
