package app.listeners2

import app.catalog3.ServiceUpdater
import com.evsanor.pressreader.android.NewspaperView

/**
 * Shared callback; [target] is cast according to the role in which the instance is used.
 */
class ViewRefreshConsumer(@JvmField val target: Any?) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    /**
     * The argument is ignored. Nothing happens when source is null.
     */
    override fun accept(obj: Any?) {
        val controller = target as PlayerController
        controller.source?.refresh()
    }

    /**
     * Value must be a non-null Boolean and target a NewspaperView; the flag becomes the last
     * update argument.
     */
    override fun apply(value: Any?): Any? {
        val flag = value as Boolean
        val view = target as NewspaperView
        return ServiceUpdater()
            .update(view.serviceManager.getService(view.issueItem.getServiceName()), view.currentState, flag)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }
}
