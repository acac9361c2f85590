/*
 * Refreshes the order screen's thumbnail when run as an RxJava Action: it builds a request from
 * the fragment's subscription, updates the issue date text, binds the request to the thumbnail
 * view and redraws it.
 */
package app.layout4

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.issues.NewspaperDetailsViewModel
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import io.reactivex.functions.Action

class OrderThumbnailUpdater(
    val viewModel: NewspaperDetailsViewModel,
    val fragment: OemOrderFragment,
    val rootView: View,
) : Action {

    override fun run() {
        val filterItem = viewModel.buildRequest(fragment.subscription)
        rootView.findViewById<TextView>(R.id.issue_date).text = viewModel.getDateText()
        val view = rootView.findViewById<OrderThumbnailView>(R.id.thumbnailView)
        view.bindView(filterItem)
        // The image gets wrap-content width and the thumbnail view's current height, which is 0 if
        // that view has not been laid out yet.
        view.findViewById<ImageView>(R.id.thumbnail).layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                view.height
            )
        view.invalidate()
    }
}
