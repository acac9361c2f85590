package app.pageslider.thumbs

import com.evsanor.pressreader.android.pageslider.PageSliderController
import app.layout2.Page
import io.reactivex.internal.operators.single.SingleCreate
import kotlin.Function1
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Either forwards a value to a wrapped function, or maps a page to a thumbnail task source.
 */
class PageSliderWrapperMapper(val pageSliderPageView: Any?) : Function<Any?, Any?>, Consumer<Any?> {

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
		val layout = controller.articleCardLayout
		val fullSizeTask = PdfThumbnailTask(controller, page, layout)
		return SingleCreate(fullSizeTask)
	}
}
