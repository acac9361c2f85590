/*
 * With action 1, accept passes the input to a target function. Otherwise it reacts to events for
 * the issue a NewspaperView is showing. test always treats target as a function that returns a
 * Boolean, whatever action is.
 */
package app.listeners2

import com.evsanor.pressreader.android.NewspaperView
import event.Event
import app.gallery.PageLoadedRunnable
import app.gallery.RefreshPageSlidersRunnable

class NewspaperEventHandler(val action: Int, val target: Any?) : io.reactivex.functions.Predicate<Any?>, io.reactivex.functions.Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(input: Any?) {
        if (this.action == 1) {
            (this.target as (Any?) -> Any?).invoke(input)
            return
        }

        val event = input as Event<*>
        val article = this.target as NewspaperView

        // Events are ignored while the view is finishing, when the event's item is not the same
        // issue instance, or when there is no render view.
        if (!article.isFinishing && event.item === article.issueItem) {
            if (article.renderView != null) {
                when(event.eventType) {
                    4, 8 -> {
                        // Type 8 reloads the issue content, while type 4 only refreshes the page
                        // sliders on the UI thread.
                        if (event.eventType == 8) {
                            article.loadIssueContent(true)
                            return
                        }

                        article.runOnUiThread(RefreshPageSlidersRunnable(article))
                        return
                    }
                    16, 128 -> {
                        article.runOnUiThread(PageLoadedRunnable(article, event))
                        return
                    }

                    2048 -> {
                        article.runOnUiThread(RefreshPageSlidersRunnable(article))
                        return
                    }

                    else -> {
                        return
                    }

                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(input: Any?): Boolean {
        return (this.target as (Any?) -> Any?).invoke(input) as Boolean
    }
}
