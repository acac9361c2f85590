/*
 * Acts both as an Rx consumer and as a tag click listener around one target. Every kind passes
 * consumed values to the target as a function. A tag click wraps the tag in a HomeFeedSection and
 * reports it to the target.
 */
package app.search2

import app.layout2.Tag
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import lanrirel.HomeFeedListener
import io.reactivex.functions.Consumer

class HomeFeedSectionHandler(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?>, TagsPanel.TagClickListener {

    override fun accept(p0: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>)(p0)
            1 -> (target as Function1<Any?, Any?>)(p0)
            else -> (target as Function1<Any?, Any?>)(p0)
        }
    }

    /**
     * The target must implement HomeFeedListener, so a target that is only a function throws
     * ClassCastException here.
     */
    override fun onTagClick(tag: Tag) {
        (target as HomeFeedListener).onSectionSelected(HomeFeedSection(tag))
    }
}
