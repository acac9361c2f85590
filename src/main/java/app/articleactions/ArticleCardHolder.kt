package app.articleactions

import app.layout2.Article
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import io.reactivex.functions.Action

/** Once the article's status has loaded, its row in the library list is refreshed. */
class ArticleCardHolder(private val fragment: OemMyLibraryFragment,
                        private val article: Article) : Action {

    override fun run() {
        fragment.refreshArticle(article)
    }
}
