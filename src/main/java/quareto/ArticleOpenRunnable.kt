/*
 * Rx Action that, when run, makes the fragment refresh using the article captured at construction.
 */
package quareto

import app.layout2.Article
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import io.reactivex.functions.Action

class ArticleOpenRunnable(private val fragment: QuareToFragment,
                          private val article: Article) : Action {

    override fun run() {
        fragment.refreshArticle(article)
    }
}
