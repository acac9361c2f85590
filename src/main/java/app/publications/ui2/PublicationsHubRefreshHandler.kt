/*
 * One class serves two callbacks, chosen by caseIndex. Case 0 mirrors a boolean into the
 * swipe-refresh spinner and reloads the hub when refreshing stops. Any other index forwards the
 * value to a ResultCallback target.
 */
package app.publications.ui2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.ResultCallback
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment

class PublicationsHubRefreshHandler(
    private val caseIndex: Int,
    private val target: Any
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val value = it as Boolean?
                val f = target as PublicationsHubFragment
                val layout: SwipeRefreshLayout? = f.swipeRefreshLayout
                layout?.isRefreshing = value!!
                // A false value reloads from the fragment arguments, passing localized labels for
                // magazines and newspapers. A true value only shows the spinner.
                if (value == false) {
                    f.viewModel.loadFromArguments(
                        f.args,
                        f.resourceContext().getString(R.string.magazines),
                        f.resourceContext().getString(R.string.newspapers)
                    )
                }
                return Unit
            }
            else -> {
                (target as ResultCallback).accept(it)
                return Unit
            }
        }
    }
}
