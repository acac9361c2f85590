/*
 * Click listener that resumes a paused slideshow. It reports a pauseReStart image-gallery event
 * with the issue's date, slug and page, resumes, and then posts the readiness check at once to
 * restart auto-advance.
 */
package app.gallery

import analytics.CompositeAnalyticsTracker
import android.view.View
import android.widget.ImageView
import app.layout2.MediaItem
import com.evsanor.pressreader.android.ArticleImageGalleryFragment

class GalleryResumeClick(
    val gallery: ArticleImageGalleryFragment,
    val view: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        CompositeAnalyticsTracker.checkPageParams(
            MediaItem.MediaType.imageGallery,
            "pauseReStart",
            gallery.issueDate, gallery.issueSlug, gallery.issuePage
        )
        gallery.resumeSlideshow()
        view.handler.post(gallery.checkReadyRunnable)
    }
}
