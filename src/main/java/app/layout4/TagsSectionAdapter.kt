/*
 * Routes tag clicks to a home feed listener as a new section, and lets the same target serve
 * RxJava as a function whose results are lists.
 */
package app.layout4

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import app.layout2.Tag
import lanrirel.HomeFeedListener
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class TagsSectionAdapter(val type: Int, val target: Any) :
    Consumer<Any?>, Function<Any?, Any?>,
    TagsPanel.TagClickListener {

    override fun onTagClick(section: Tag) {
        // target must be a HomeFeedListener for tag clicks and a function for accept and apply.
        val listener = target as HomeFeedListener
        listener.onSectionSelected(HomeFeedSection(section))
    }

    override fun accept(value: Any?) {
        when (type) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    override fun apply(value: Any?): List<*>? {
        return (target as (Any?) -> Any?).invoke(value) as List<*>?
    }
}
