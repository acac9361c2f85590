/*
 * One class that acts as a selection listener, an Rx Function or an Rx BiFunction, and casts its
 * delegate to whatever type that role needs.
 */
package app.collections3

import com.evsanor.pressreader.android.view.PagesView
import app.pageset.CollectionFilter
import app.events.Message2
import bus.EventBus

// The delegate is an item holder, a predicate or a filter, depending on which interface is used.
internal class CollectionSelectionListener(
    private val delegate: Any
) : PagesView.SelectionListener, io.reactivex.functions.BiFunction<Any, Any, Any>, io.reactivex.functions.Function<Any, Any?> {

    override fun onSelectionChanged(selection: MutableSet<*>?) {
        // A delegate of another type throws ClassCastException here.
        val holder = delegate as ArticleLink.ItemHolder

        val al = holder.articleLink
        // Clearing before adding replaces the adapter's selection instead of merging it, and a
        // null selection throws.
        al.selectedIds.clear()
        al.selectedIds.addAll(selection!!)
        holder.updateSelection(selection!!)
        EventBus.post(Message2())
    }

    override fun apply(t: Any?): Any? {
        val cf = delegate as CollectionFilter
        // The filtered list is wrapped in a Single, so this fits operators that expect a Single
        // back, such as flatMap.
        return io.reactivex.Single.just(cf.filter(t as List<Any>))
    }

    override fun apply(t1: Any?, t2: Any?): Any {
        val predicate = delegate as (Any, Any) -> Boolean
        // Either argument being null throws.
        return predicate(t1!!, t2!!)
    }
}
