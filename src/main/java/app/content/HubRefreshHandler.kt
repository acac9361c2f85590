/*
 * Bridges one owner to RxJava and swipe-to-refresh callbacks: accept and apply call owner as a
 * function, while onRefresh treats it as a PublicationsHubFragment and asks its view model to load
 * linked services.
 */
package app.content

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class HubRefreshHandler(
    private val owner: Any,
) : Function<Any?, Any?>, Consumer<Any?>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The function's result is dropped here, unlike in apply.
     */
    override fun accept(p0: Any?) {
        (owner as (Any?) -> Any?)(p0)
    }

    override fun apply(p0: Any?): Any? = (owner as (Any?) -> Any?)(p0)

    override fun onRefresh() {
        (owner as PublicationsHubFragment).viewModel.loadLinkedServices()
    }
}
