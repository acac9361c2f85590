/*
 * Adapts one Rx Consumer to several targets chosen by kind, and the error path of
 * SubscriptionLoader.load uses kind 0 with ApplyFetchError. Any other kind makes it react to load
 * events for a single article card layout.
 */
package app.search2

import event.Event
import cards.ArticleCardLayout
import io.reactivex.functions.Consumer

/**
 * Kinds 0 to 3 forward the value to the wrapped function; any other kind
 * treats the value as an [Event] for the wrapped [ArticleCardLayout].
 */
class SwitchConsumer(
    val kind: Int, val target: Any
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            // Kinds 0 to 3 behave identically. target must be a Function1 for these kinds and an
            // ArticleCardLayout for any other, or the cast throws.
            0 -> {
                invoke0(value)
                return
            }
            1 -> {
                invoke1(value)
                return
            }
            2 -> {
                invoke2(value)
                return
            }
            3 -> {
                invoke3(value)
                return
            }
        }
        val layout = target as ArticleCardLayout
        val event = value as Event<*>
        // Status 128 with no error refreshes the layout, but only once its item reports ready.
        // Events for other items, or with other statuses, do nothing.
        if (event.item == layout.item && event.status == 128 && event.error == null) {
            if (layout.item.isReady()) {
                layout.refresh(true)
            }
        } else if (event.item == layout.item && event.status == -1) {
            // Holding the rangeDocuments lock across the checks and the load keeps code that
            // synchronizes on the same list from changing it in between. The load starts only when
            // there is no pending task, the item is not ready and there are no range documents.
            synchronized(layout.rangeDocuments) {
                if (layout.pendingTask == null && !layout.item.isReady() && layout.rangeDocuments.isEmpty()) {
                    layout.load(layout.item)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun invoke0(value: Any) {
        (target as Function1<Any?, Unit>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun invoke1(value: Any) {
        (target as Function1<Any?, Unit>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun invoke2(value: Any) {
        (target as Function1<Any?, Unit>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun invoke3(value: Any) {
        (target as Function1<Any?, Unit>).invoke(value)
    }
}
