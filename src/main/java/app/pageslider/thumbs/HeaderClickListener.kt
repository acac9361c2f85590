/*
 * Handles a header click by kind: 0 presses back on the activity of root as a PageSliderView; any
 * other kind notifies the FeaturedPublicationsHeaderView's listener, if set. root must match its
 * kind's type, or the cast throws.
 */
package app.pageslider.thumbs

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import navigation.NavigationController.ActivityResolver

class HeaderClickListener(val root: ViewGroup, val kind: Int) : View.OnClickListener {

	override fun onClick(view: View) {
		when (kind) {
			0 -> ActivityResolver.getActivity((root as PageSliderView).context).onBackPressed()
			else -> (root as FeaturedPublicationsHeaderView).listener?.onHeaderClicked()
		}
	}
}
