/*
 * Wraps one target for the RxJava operators and for OrderHelper's result callback. accept, apply
 * and test expect a lambda of the matching shape, while onResult expects the target to be an
 * ArticleDetailsView.
 */
package app.books

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.account.OrderHelper
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class ArticleDetailsCallback(
    private val kind: Int,
    private val target: Any?
) : Predicate<Any?>,
    Consumer<Any?>,
    Function<Any?, Any?>,
    OrderHelper.ResultCallback {
    override fun accept(t: Any?) {
        (target as (Any?) -> Unit).invoke(t)
    }

    override fun apply(t: Any?): Any? {
        return (target as (Any?) -> Any?).invoke(t)
    }

    override fun test(t: Any?): Boolean {
        return (target as (Any?) -> Boolean).invoke(t)
    }

    override fun onResult(success: Boolean) {
        (target as ArticleDetailsView).apply {
            // On failure the view is left untouched. On success the progress view is hidden and
            // updateProgress(true) runs.
            if (success) {
                progressView.visibility = View.GONE
                updateProgress(true)
            }
        }
    }
}
