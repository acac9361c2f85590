/*
 * Keeps the books section of a SearchResultsArticlesAdapter in step with a LiveData resource. An
 * empty success, an error or an Empty resource removes the section. A non-empty success inserts
 * the books header and a FixedTypeItem27 row if they are missing, notifies the inserted range and
 * then adds a loading item. Any other value is ignored.
 */
package app.publications.list

import androidx.lifecycle.Observer
import app.account.Resource
import app.feed.SectionHeaderItem
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.FixedTypeItem27
import items.ListItem

class SearchResultsObserver(
    private val adapter: SearchResultsArticlesAdapter
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (value) {
            is Resource.SuccessResource<*> -> {
                // Only whether the list is empty matters here; its elements are not read.
                if ((value.data as List<*>).isEmpty()) {
                    adapter.removeBooksSection()
                } else {
                    var insertionIndex = 0
                    if (adapter.hasPublicationsHeader()) {
                        // With a publications header present, the books rows start at position 2;
                        // otherwise they start at the top.
                        insertionIndex = 2
                    }

                    // Each row is added only if the adapter items lack it, so repeated results never
                    // duplicate the header or FixedTypeItem27. The sum is the number of rows
                    // added, 0 to 2.
                    var notifyIndex = insertionIndex + 1
                    // The left operand of + runs first, so the header is already in place when
                    // FixedTypeItem27 goes at insertionIndex + 1, directly after it. Trace with
                    // insertionIndex 2 and both rows missing: the header goes to 2, the item to 3,
                    // and the adapter is notified of 2 rows from 2. With only the item missing, it
                    // goes to 3 and 1 row from 3 is notified.
                    val itemsToAdd = when {
                        !adapter.items.any(SearchResultsArticlesAdapter::isBooksItem) -> {
                            adapter.items.add(
                                insertionIndex,
                                ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.SEARCH_BOOKS))
                            )
                            // When the header is added, the notified range starts at the header;
                            // otherwise it starts at the item's position.
                            notifyIndex = insertionIndex
                            1
                        }

                        else -> {
                            0
                        }
                    } + if (!adapter.items.any { it?.content is FixedTypeItem27 }) {
                        adapter.items.add(
                            insertionIndex + 1,
                            ListItem(FixedTypeItem27())
                        )
                        1
                    } else {
                        0
                    }

                    // When both rows already exist, this notifies a range of 0 items.
                    adapter.notifyItemRangeInserted(notifyIndex, itemsToAdd)
                    // This runs on every non-empty success, even when no rows were added.
                    adapter.addLoadingItem2()
                }
            }

            is Resource.ErrorResource<*> -> {
                // An error is handled the same way as an empty result.
                adapter.removeBooksSection()
            }

            is Resource.Empty<*> -> {
                // An Empty resource also removes the books section.
                adapter.removeBooksSection()
            }
        }
    }
}
