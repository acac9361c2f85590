/*
 * Handles a navigation click by kind: 0 presses back on the PageSliderView's activity; any other
 * kind sends a new NewOrderRequest to the NewOrderFragment. pageSlider must match the type its
 * kind expects, or the cast throws.
 */
package app.pageslider.thumbs

import android.view.View
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.ui.NewOrderEvent.NewOrderRequest
import com.evsanor.pressreader.android.ui.NewOrderFragment
import navigation.NavigationController.ActivityResolver

class NavigationClickListener(val kind: Int, val pageSlider: Any?) : View.OnClickListener {

	override fun onClick(view: View) {
		when (kind) {
			0 -> ActivityResolver.getActivity((pageSlider as PageSliderView).context).onBackPressed()
			else -> (pageSlider as NewOrderFragment).handleRequest(NewOrderRequest())
		}
	}
}
