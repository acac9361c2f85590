/*
 * Routes each emitted entry by kind: 0 applies it as an image to the PageSliderPageView, any other
 * kind passes it to the wrapped function; the entry and target must match those types.
 */
package app.pageslider.thumbs

import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import kotlin.Function1
import io.reactivex.functions.Consumer

class PageSliderSwitchConsumer(val kind: Int, val pageSliderPageView: Any?) : Consumer<Any?> {

	override fun accept(entry: Any?) {
		when (kind) {
			0 -> PageSliderPageView.applyImage(
				pageSliderPageView as PageSliderPageView,
				entry as PageSliderController.Entry
			)
			else -> (pageSliderPageView as Function1<Any?, *>).invoke(entry)
		}
	}
}
