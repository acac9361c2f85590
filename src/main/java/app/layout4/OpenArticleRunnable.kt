/*
 * An RxJava Action that, when run, asks the My Library fragment to refresh the article it was
 * built with.
 */
package app.layout4

import app.layout2.Article
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment

class OpenArticleRunnable(private val fragment: OemMyLibraryFragment, private val article: Article) : io.reactivex.functions.Action {
    override fun run() {
        fragment.refreshArticle(article)
    }
}
