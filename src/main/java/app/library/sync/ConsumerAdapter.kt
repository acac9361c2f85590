/*
 * Adapts one target to three RxJava roles. The two-argument accept calls it as a two-argument
 * function. The one-argument accept treats it as a CollectionDialog, hides its progress and shows
 * the error. apply calls it as a one-argument function.
 */
package app.library.sync

class ConsumerAdapter(val target: Any)
    : io.reactivex.functions.Function<Any, Unit>,
        io.reactivex.functions.Consumer<Any>,
        io.reactivex.functions.BiConsumer<kotlin.Any, kotlin.Any> {

    override fun accept(t1: kotlin.Any, t2: kotlin.Any) {
        (target as Function2<kotlin.Any, kotlin.Any, kotlin.Any>).invoke(t1, t2)
    }

    override fun accept(t: Any) {
        val throwable = t as Throwable
        val dialog = target as app.translation.CollectionDialog
        dialog.hideProgress()
        dialog.showError(throwable)
    }

    override fun apply(t: Any) =
            (target as Function1<kotlin.Any, kotlin.Any>).invoke(t) as Unit
}
