/*
 * Receives either a ReplyResult or an error; CredentialsHandler calls exactly one of them per
 * answer.
 */
package callback

import reply.ReplyResult

interface ReplyCallback {
    fun onResult(result: ReplyResult)

    fun onError(error: Any?)
}
