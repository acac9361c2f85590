/*
 * Handles a click by asking the fragment to download the selected issue, and the trackAnalytics
 * flag set at construction picks which download call is made.
 */
package app.neworder

import android.view.View
import com.evsanor.pressreader.android.ui.NewOrderFragment

class AnalyticsClickListener2(val fragment: NewOrderFragment, val trackAnalytics: Boolean) : View.OnClickListener {
  override fun onClick(view: View) {
    val orderFragment = fragment
    when (trackAnalytics) {
      true -> {
        val tracker = orderFragment.subscriptionManager
        tracker.onBack()
        orderFragment.downloadSelectedIssue(2, false, false)
      }
      // Otherwise only the one-argument download call runs, and onBack is not called.
      false -> orderFragment.downloadSelectedIssue(0)
    }
  }
}
