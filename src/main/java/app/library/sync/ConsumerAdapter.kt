package app.library.sync

class ConsumerAdapter(val target: Any)
    : callbacks.Function<Any, basics.Unit>,
        callbacks.Consumer2<Any>,
        callbacks.BiConsumer<kotlin.Any, kotlin.Any> {

    /**
     * The two-argument form requires a Function2 target.
     */
    override fun accept(t1: kotlin.Any, t2: kotlin.Any) {
        (target as functions.Function2<kotlin.Any, kotlin.Any, kotlin.Any>).invoke(t1, t2)
    }

    /**
     * The one-argument form treats its value as an error for a CollectionDialog, hiding progress
     * before showing it.
     */
    override fun accept(t: Any) {
        val throwable = t as Throwable
        val dialog = target as app.translation.CollectionDialog
        dialog.hideProgress()
        dialog.showError(throwable)
    }

    override fun apply(t: Any) =
            (target as functions.Function1<kotlin.Any, kotlin.Any>).invoke(t) as basics.Unit
}
