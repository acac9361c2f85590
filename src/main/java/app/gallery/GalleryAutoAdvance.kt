/*
 * Runnable that turns the gallery one page forward and then, unless it is near the end, queues the
 * readiness check again after 950 ms, so each advance waits for the next image.
 */
package app.gallery

import binding.GalleryPagerAdapterHolder
import com.evsanor.pressreader.android.ArticleImageGalleryFragment

/* Auto advance processing */

class GalleryAutoAdvance(
    val gallery: ArticleImageGalleryFragment
):Runnable
{
    override fun run() {
        gallery.scrollPages(1)
        val posNext = (gallery.requireBinding() as GalleryPagerAdapterHolder).pager.currentItem + 1
        // This holds only while currentItem < imageCount - 2. For example, with 5 images,
        // currentItem 2 gives 3 < 4 and schedules the check, while currentItem 3 gives 4 < 4,
        // which is false, and stops.
        if (posNext < gallery.imageCount - 1) {  // also not repeat when last item
            gallery.autoAdvanceHandler.removeCallbacks(gallery.checkReadyRunnable)
            gallery.autoAdvanceHandler.postDelayed(gallery.checkReadyRunnable, 950L)
        } else {
            gallery.autoAdvanceHandler.removeCallbacks(gallery.checkReadyRunnable)
        }
    }
}
