/*
 * Maps any error to false and passes it to the callback.
 */
package app.search2

class FailureToFalseLambda(
    private val callback: (Boolean) -> Unit
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        callback.invoke(false)
    }

}
