/*
 * Exposes a two-argument lambda as an RxJava BiConsumer that is also typed as a newspaper list
 * item listener.
 */
package app.articlepreview

import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView.ListItemListener

class ListEventAdapter(private val function: (Any?, Any?) -> Unit): ListItemListener, io.reactivex.functions.BiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) = function(t, u)
}
