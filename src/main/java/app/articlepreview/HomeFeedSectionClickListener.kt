/*
 * Turns a click into a section selection: the stored tag is wrapped in a HomeFeedSection and
 * passed to the holder's listener.
 */
package app.articlepreview

import android.view.View
import app.layout2.Tag
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

internal class HomeFeedSectionClickListener(private val holder: InterestsCarouselHolder, private val tag: Tag) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener is read from the holder at click time, so a click after recycle() has
        // cleared it does nothing.
        if (holder.listener != null) {
            holder.listener!!.onSectionSelected(HomeFeedSection(tag))
        }
    }
}
