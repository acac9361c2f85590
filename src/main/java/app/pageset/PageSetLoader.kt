/*
 * RxJava Action that posts page-set loading events to the event bus, then posts ClearPageSetEvent
 * in every case.
 */
package app.pageset

import bus.EventBus
import app.events.ClearPageSetEvent
import app.events.LoadPageSetFromBooksEvent
import app.events.LoadPageSetFromPageSetEvent
import app.events.LoadPageSetStartedEvent
import io.reactivex.functions.Action

class PageSetLoader(private val source: PageSetSource, private val pageIds: Set<String>?, private val selectedIds: Set<String>) : Action {
    override fun run() {
        val pageSet = source.pageSet
        pageIds.let {
            // With ids present, a page set that no longer matches the books only posts a start
            // event, a matching one loads with the selected ids, and a missing one posts nothing.
            // Null or empty ids load from books.
            if (it != null && it.isNotEmpty()) {
                if (pageSet != null && !pageSet.matches(source.books)) {
                    EventBus.post(LoadPageSetStartedEvent())
                } else if (pageSet != null) {
                    EventBus.post(LoadPageSetFromPageSetEvent(pageSet, selectedIds))
                }
            } else {
                EventBus.post(LoadPageSetFromBooksEvent(pageSet))
            }
        }

        EventBus.post(ClearPageSetEvent())
    }
}
