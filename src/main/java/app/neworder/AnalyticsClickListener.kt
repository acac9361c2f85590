/*
 * A click calls onBack on the fragment's subscription manager, then downloadSelectedIssue with 2,
 * false, false.
 */
package app.neworder

import android.view.View
import com.evsanor.pressreader.android.ui.NewOrderFragment

class AnalyticsClickListener(private val presenter: NewOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        presenter.subscriptionManager.onBack()
        presenter.downloadSelectedIssue(2, false, false)
    }
}
