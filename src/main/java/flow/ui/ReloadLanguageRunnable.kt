/*
 * Deferred action that reopens the given article in the given language and the router's current
 * reading mode.
 */
package flow.ui

import app.layout2.Article
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import app.translation.Translator.Language

internal class ReloadLanguageRunnable(val router: FlowRouterFragment, val article: Article, private val lang: Language) : Runnable {

    override fun run() {
        router.openArticle(null, article, lang, router.currentMode, false)
    }
}
