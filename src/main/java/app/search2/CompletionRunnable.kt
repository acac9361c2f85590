/*
 * Rx Action that reports completion by calling the callback with true.
 */
package app.search2

class CompletionRunnable(val completion: (Boolean) -> Unit) : io.reactivex.functions.Action {
    override fun run() {
        completion(true)
    }
}
