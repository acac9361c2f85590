/*
 * Handles a picked language: finds the fragment on top of the flow router and, if it is a
 * TranslationTarget, either sets the translation on it or reopens the current article in that
 * language, first showing a download dialog when the rules ask for a notice in text-view mode.
 */
package flow.ui

import app.layout2.Article
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import app.translation.Translator.Language
import app.articledetails.ReadingSource
import app.articledetails.TranslationTarget
import translation.TranslationMode
import kotlin.jvm.internal.Ref

class LanguageSelectedLambda(val router: FlowRouterFragment, val article: Article?, val langRef: Ref.ObjectRef<Language?>) : Function1<Language, Unit> {
    override fun invoke(lang: Language) {
        // Falls back to the main activity's router fragment; a null or non-TranslationTarget
        // result makes the call do nothing.
        val baseFragment: BaseFragment? = router.topBaseFragment
                ?: router.activityAsMain?.routerFragment?.topBaseFragment
        if (baseFragment is TranslationTarget) {
            val rules = router.viewModel.translationController
            if (article == null || baseFragment !is FlowFragment) {
                // Without an article or a flow fragment, the language is applied in place and the
                // dialog gets no follow-up action.
                baseFragment.setTranslation(lang)

                if (router.currentMode === ReadingSource.TextView &&
                        rules.shouldShowNotice(langRef.element, lang, TranslationMode.ARTICLE_DETAILS)) {
                    langRef.element?.let { FlowRouterFragment.showArticleDownloadDialog(router, it, lang, null) }
                }
            } else {
                if (router.currentMode === ReadingSource.TextView &&
                        rules.shouldShowNotice(langRef.element, lang, TranslationMode.TEXT_VIEW)) {
                    // The dialog reopens the article later through ReloadLanguageRunnable; if
                    // langRef holds null, nothing is shown or opened.
                    langRef.element?.let { FlowRouterFragment.showArticleDownloadDialog(router, it, lang, ReloadLanguageRunnable(router, article, lang)) }
                } else
                    router.openArticle(null, article, lang, router.currentMode, false)
            }
        }
    }
}
