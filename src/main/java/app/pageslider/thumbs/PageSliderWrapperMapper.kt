package app.pageslider.thumbs

import com.evsanor.pressreader.android.pageslider.PageSliderController
import app.layout2.Page
import hv.CallableSource
import hw.Function1
import xu.Consumer2
import xu.Function

/**
 * Either forwards a value to a wrapped function, or maps a page to a thumbnail task source.
 */
class PageSliderWrapperMapper(val pageSliderPageView: Any?) : Function<Any?, Any?>, Consumer2<Any?> {

	/**
	 * In this role the wrapped value must be a Function1.
	 */
	override fun accept(value: Any?) {
		(pageSliderPageView as Function1<Any?, *>).invoke(value)
	}

	/**
	 * In this role the wrapped value must be a PageSliderController and the input a Page;
	 * otherwise the casts throw.
	 */
	override fun apply(value: Any?): Any? {
		val page = value as Page
		val controller = pageSliderPageView as PageSliderController
		val layout = controller.layout
		val fullSizeTask = PdfThumbnailTask(controller, page, layout)
		return CallableSource(fullSizeTask)
	}
}
