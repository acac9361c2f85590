/*
 * Installs a newly opened zip file on the page slider controller: the previous file is closed
 * quietly, then completed bitmap cache entries are removed and their pages collected. If any were
 * removed, a RefreshPagesRunnable for those pages is posted to the slider view's handler. The
 * two-argument accept only forwards to a wrapped function.
 */
package app.pageslider.thumbs

import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderView
import app.layout2.Page
import kotlin.Function2
import java.util.zip.ZipFile
import app.storage.FileIO
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

class ZipFileLoadConsumer(val pageSlider: Any?) : Consumer<Any?>, BiConsumer<Any?, Any?> {
    override fun accept(zipFile: Any?) {
        val controller = pageSlider as PageSliderController
        val file = zipFile as ZipFile
        FileIO.closeQuietly(controller.zipFile)
        controller.zipFile = file
        val completedPages = ArrayList<Page>()
        // Holding the cache lock keeps the scan and removals atomic against other users of
        // bitmapCache; iterating a snapshot lets entries be removed mid-loop.
        synchronized(controller.bitmapCache) {
            for (entry in controller.bitmapCache.snapshot().values) {
                if (entry.complete) {
                    completedPages.add(entry.page)
                    controller.bitmapCache.remove(entry.page)
                }
            }
        }
        if (!completedPages.isEmpty()) {
            val sliderController = controller as PageSliderView.SliderController
            sliderController.getSliderView().handler.post(RefreshPagesRunnable(sliderController, completedPages))
        }
    }

    override fun accept(zipFile: Any?, thr: Any?) {
        (pageSlider as Function2<Any?, Any?, *>).invoke(zipFile, thr)
    }
}
