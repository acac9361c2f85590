package app.billing2

import app.auth.AuthorizedViewModel

/**
 * Kind 1 authorizes the device again on the target view model, so the refused request can be
 * retried; the value (the timer's tick) is not used.
 */
class RetryLambda(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return (target as AuthorizedViewModel).reauthorize()
    }
}
