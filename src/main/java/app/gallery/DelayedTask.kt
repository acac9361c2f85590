/*
 * Runnable whose work is picked by kind: 0 waits until the gallery's current page has its image
 * loaded and then schedules the next auto-advance, and any other value refreshes a flow fragment's
 * list. The target must be the fragment type that its kind expects, or the cast throws.
 */
package app.gallery

import androidx.recyclerview.widget.RecyclerView
import binding.GalleryPagerAdapterHolder
import com.facebook.login.R
import com.evsanor.pressreader.android.ArticleImageGalleryFragment
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.view.TouchImageView

class DelayedTask(
    val target: BaseFragment,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val gallery = target as ArticleImageGalleryFragment
                val holder = gallery.requireBinding() as GalleryPagerAdapterHolder
                val adapter = holder.pager.adapter
                // If the adapter is missing or is not an ImagePagerAdapter, this is null, so the
                // task keeps polling instead of advancing.
                val view = (adapter as? ArticleImageGalleryFragment.ImagePagerAdapter)?.currentView
                val image = view?.findViewById<TouchImageView>(R.id.image)
                val drawable = image?.drawable
                if (drawable != null) {
                    // Removing any pending advance first keeps only one queued, so repeated ready
                    // checks never stack up extra page turns.
                    gallery.autoAdvanceHandler.removeCallbacks(gallery.autoAdvanceRunnable)
                    gallery.autoAdvanceHandler.postDelayed(gallery.autoAdvanceRunnable, 3000L)   // delay before next autoadvance page
                } else {
                    // The image is not loaded yet, so the check runs again in 200 ms.
                    gallery.autoAdvanceHandler.postDelayed(gallery.checkReadyRunnable, 200L)
                }
            }
            else -> {
                val fragment = target as FlowFragment
                val adapter: RecyclerView.Adapter<*>? = fragment.recyclerView?.adapter
                // A null recyclerView or adapter makes this a no-op.
                adapter?.notifyDataSetChanged()
            }
        }

    }
}
