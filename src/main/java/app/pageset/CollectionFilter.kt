package app.pageset

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.disposables.Disposable

/**
 * What a collections list shows: the named collections, ordered by name ([SortOrder]).
 * [pendingRequest] is the collections request in flight, cleared once its answer arrives.
 */
class CollectionFilter {

    var pendingRequest: Disposable? = null

    /** The named collections among items, ordered by name; anything else is dropped. */
    fun filter(items: List<Any>): List<Collection> =
        items.filterIsInstance<Collection>()
            .filter { !it.name.isNullOrBlank() }
            .sortedWith(SortOrder())

    /** Orders collections by name, ignoring case; anything without a name goes last. */
    class SortOrder : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val left = (a as? Collection)?.name
            val right = (b as? Collection)?.name
            return when {
                left == null && right == null -> 0
                left == null -> 1
                right == null -> -1
                else -> left.compareTo(right, ignoreCase = true)
            }
        }
    }
}
