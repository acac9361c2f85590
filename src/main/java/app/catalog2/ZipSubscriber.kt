package app.catalog2

import app.library.MyLibraryItem
import com.evsanor.pressreader.android.pageslider.PageSliderController
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable
import java.util.zip.ZipFile

/**
 * One callback of several jobs, told apart by [index]: 0 hands a loaded value on to the function
 * [target] (a Consumer); 2 opens the page thumbnails archive of the issue a page slider
 * ([target]) shows (a Callable, run on the io scheduler).
 */
class ZipSubscriber(private val index: Int, private val target: Any?) : Consumer<Any?>, Callable<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (index) {
            0 -> (target as (Any?) -> Unit)(value)
            else -> throw IllegalStateException("ZipSubscriber $index is no consumer")
        }
    }

    override fun call(): Any? = when (index) {
        2 -> {
            val item: MyLibraryItem = (target as PageSliderController).libraryItem
            ZipFile(item.getPagesDir())
        }
        else -> throw IllegalStateException("ZipSubscriber $index is no callable")
    }
}
