/*
 * Adapts one stored target to the RxJava Predicate, Function and Consumer interfaces so it can go
 * to whichever operator needs it. The constructor's kind is read only in accept: with 2 it
 * forwards the value to a lambda, and with any other value it stores MediaMeta on an article view
 * and refreshes that view.
 */
package app.books

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import media.MediaMeta
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class ArticleDetailsBinder(
    private val kind: Int,
    private val target: Any?
) : Predicate<Any?>,
    Function<Any?, Any?>,
    Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            2 -> (target as (Any?) -> Unit).invoke(t)
            else -> (target as ArticleDetailsView).apply {
                mediaMeta = t as MediaMeta
                updateContent()
            }
        }
    }

    override fun apply(v: Any?): Any? {
        return (target as (Any?) -> Any?).invoke(v)
    }

    override fun test(v: Any?): Boolean {
        return (target as (Any?) -> Boolean).invoke(v)
    }
}
