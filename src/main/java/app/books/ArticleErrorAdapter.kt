/*
 * Routes RxJava callbacks by kind. Kinds 0, 1 and 2 hand the value to owner as a one-argument
 * function. Any other kind treats owner as an ArticleDetailsView and the value as a load error.
 * apply forwards to the same function and, for every kind except 3, casts its result to Uri.
 */
package app.books

import android.net.Uri
import android.widget.Toast
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class ArticleErrorAdapter(@JvmField val kind: Int, @JvmField val owner: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?> {
    override fun accept(p0: Any?) {
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    // The error path stops the loading state and redraws the view before any
                    // message, so the view is refreshed even when no toast follows.
                    val error = p0 as Throwable?
                    val view = owner as ArticleDetailsView
                    view.loading = false
                    view.updateView()
                    if (error !is IssueBuyingRequiredException) {
                        Toast.makeText(view.context, error!!.message, Toast.LENGTH_LONG).show()
                    }
                } else {
                    val fn = owner as Function1<Any?, Any?>
                    fn.invoke(p0)
                }
            } else {
                val fn = owner as Function1<Any?, Any?>
                fn.invoke(p0)
            }
        } else {
            val fn = owner as Function1<Any?, Any?>
            fn.invoke(p0)
        }
    }

    override fun apply(p0: Any): Any? {
        if (kind != 3) {
            val fnTyped = owner as Function1<Any?, Any?>
            // A non-null result that is not a Uri throws ClassCastException here.
            return fnTyped.invoke(p0) as Uri?
        } else {
            val fn = owner as Function1<Any?, Any?>
            return fn.invoke(p0)
        }
    }
}
