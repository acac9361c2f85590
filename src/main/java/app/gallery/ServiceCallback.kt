package app.gallery

import com.evsanor.pressreader.android.NewspaperView
import events.PageEvent
import services.ResultHandlerService

class ServiceCallback(
    val target: Any
) : xu.e_2<Any?>, ob.c_2<Any?> {
    /**
     * value must be a PageEvent and target a NewspaperView, or the casts throw.
     */
    override fun accept(value: Any?) {
        val item: PageEvent = value as PageEvent
        val id = NewspaperView.pendingArticleId
        (target as NewspaperView).observePageUpdates()
    }

    override fun a(result: ob.g_2<Any?>) {
        val service = target as ResultHandlerService
        // Only a result where n() is true and whose text is non-empty reaches handleResult.
        if (result.n()) {
            val string = result.j() as CharSequence?
            if (string?.isNotEmpty() == true) {
                service.handleResult(result.j() as String)
            }
        }
    }
}
