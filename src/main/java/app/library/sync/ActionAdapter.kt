/*
 * Adapts one payload to RxJava's Function and Consumer. apply invokes it as a one-argument
 * function and casts the result to a SingleSource; accept with kind 1 invokes it the same way.
 */
package app.library.sync

import com.evsanor.pressreader.android.NewspaperView

class ActionAdapter(
        val kind: Int,
        val payload: Any)
    : io.reactivex.functions.Function<Any, io.reactivex.SingleSource<Any>>,
        io.reactivex.functions.Consumer<Any> {

    override fun accept(t: Any) {
        when (kind) {
            1 -> (payload as Function1<kotlin.Any, kotlin.Any>).invoke(t)
            else -> {
                // Any other kind treats the input as a throwable and logs it, tagged with the
                // view's class name.
                val e = t as Throwable
                val view = payload as NewspaperView
                logging.Logger.run {
                    setTag(view.className)
                    logError(e)
                }
            }
        }
    }

    override fun apply(t: Any) =
        (payload as Function1<kotlin.Any, kotlin.Any>).invoke(t)
            as io.reactivex.SingleSource<Any>

}
