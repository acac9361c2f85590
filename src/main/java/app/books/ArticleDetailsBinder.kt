package app.books

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import media.MediaMeta
import xu.e_2
import xu.i_2
import xu.j_2

class ArticleDetailsBinder(
    private val kind: Int,
    private val target: Any?
) : j_2<Any?>,
    i_2<Any?, Any?>,
    e_2<Any?> {
    override fun accept(t: Any?) {
        // Kind 2 treats the target as a callback. Any other kind needs an ArticleDetailsView and a
        // MediaMeta value, or the casts throw.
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
