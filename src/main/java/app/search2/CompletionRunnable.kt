package app.search2

/**
 * Always reports true; this path never passes false.
 */
class CompletionRunnable(val completion: (Boolean) -> Unit) : xu.a_2 {
    override fun run() {
        completion(true)
    }
}
