/*
 * Wraps one answer value; CredentialsHandler builds it from a one-element reply.
 */
package reply

class ReplyResult(val value: Any?)
