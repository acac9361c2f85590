/*
 * Drives an article details screen: it selects the article and its service, binds the details view
 * and tools block, shows a page thumbnail preview, and handles saving, opening the source issue
 * and choosing a translation. Views are reached through provider lambdas that are called on every
 * use, so each may return null and each use checks for that. Construction builds the popup
 * presenter with a host that calls back into this presenter. currentArticle is set only by
 * selectArticle, which loadArticle also calls, so callbacks that read it need one of those calls
 * first.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.view.View
import android.widget.Toast
import analytics.AnalyticsEvents.ActionType
import app.articledetails.ArticleToolsCallback
import app.articledetails.ReadingSource
import app.articledetails.RouterCallback
import app.bookopen.ArticleLaunchParams
import app.bookopen.OpenNewspaperHelper
import bus.EventBus
import app.di3.AppContext
import app.translationnotice.TranslationNoticeDialog as ArticleDownloader
import app.events2.ArticleEvent
import feed.BaseFeed
import feed.SearchFeed
import app.gallery.ServiceProvider
import app.articledetails.NoOpRunnable as IssuesDependencies
import app.translation.Translator
import app.layout2.Article
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import data.SavedArticles
import app.translation.CollectionDialog
import app.translation.TranslationPicker
import translation.TranslationMode as TranslationScreen
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import java.util.Locale
import navigation.NavigationController

abstract class ArticlePresenter(
        val fragment: BaseFragment,
        val articleDetailsView: () -> ArticleDetailsView?,
        val articleToolsBlock: () -> ArticleToolsBlock?,
        val pageController: BaseFeed?,
        val animatedPagePreview: () -> AnimatedPagePreview?) : ArticleDetailsView.Listener {

    val menuHelper: ArticlePopupPresenter
    /**
     * Starts from the provider and is replaced in selectArticle by a lookup by service name.
     */
    var service: Service? = ServiceProvider.getService()
    lateinit var currentArticle: Article

    init {
        // The popup presenter gets its own service from the provider, separate from the field
        // above, and for a search feed it also gets the issue of the feed's layout.
        menuHelper = ArticlePopupPresenter(fragment.activity).apply {
            service = ServiceProvider.getService()
            host = ArticleDetailsHost(this@ArticlePresenter)
            if (pageController is SearchFeed) {
                issue = pageController.layout.getIssue()
            }
        }
    }

    fun showPagePreview(service: Service?, article: Article) {
        // When page preview is disabled in config, nothing happens, and an already visible preview
        // is not hidden either.
        if (!AppContext.getInstance().getConfig().articleDetails.pagePreviewEnabled) return
        val preview = animatedPagePreview()
        if (preview != null) {
            val issue = article.publication
            // Building the thumbnail URL needs both an issue and a service; without them the
            // preview is hidden through animateVisibility.
            if (issue != null && service != null) {
                preview.visibility.also {
                    // An article without a thumbnail leaves the preview as it is; otherwise the
                    // thumbnail's page number selects the page image.
                    article.thumbnail?.let { thumbnail ->
                        preview.showPage(article, issue.getThumbnailUrl(thumbnail.pageNumber, service), false, false)
                    }
                }
            } else {
                preview.animateVisibility(View.GONE, 0, 1f, 0f)
            }
        }
    }

    /**
     * The service is re-resolved from the article's issue record. Without a publication or record,
     * the lookup gets a null name and the current service is used.
     */
    fun selectArticle(article: Article) {
        this.currentArticle = article
        var serviceName: String? = null
        val issue = article.publication
        if (issue != null) {
            issue.getIssueRecord()?.let {
                serviceName = issue.getIssueRecord()?.getServiceName()
            }
        }
        // The name stays null unless both a publication and its issue record exist.
        service = AppContext.getInstance().getServiceManager().getServiceByName(serviceName)
        // The feed, when present, swaps in this article.
        pageController?.replaceArticle(article)
    }

    override fun onArticleChanged(article: Article?) {
        // Null articles are ignored; the last argument is true only when the view is in TextView
        // mode.
        article?.let { menuHelper.openArticle(it, null, articleDetailsView()?.mode == ReadingSource.TextView) }
    }

    override fun goBack() {
        fragment.popBackStack(0, null)
    }

    override fun onPreviewClick(article: Article?, page: Int, slot: Int, view: View?) {
        articleDetailsView()
        // Opens the tapped page and slot through the popup presenter, without text-view mode.
        menuHelper.showArticle(page, slot, view, article, false)
    }

    override fun onRefreshRequest() {
        // Reopens currentArticle, so selectArticle must have run first.
        menuHelper.openArticle(currentArticle, null, articleDetailsView()?.mode == ReadingSource.TextView)
    }

    override fun onClose() {
        goBack()
    }

    override fun onArticleUpdated(article: Article) {
        // Articles are matched by title only. A match refreshes the preview using the manager's
        // current service, not the service field.
        if (currentArticle.title == article.title) {
            AppContext.getInstance().getServiceManager().getCurrentService().also { showPagePreview(it, article) }
        }
    }

    override fun onReload() {
        showLanguageDialog(currentArticle)
    }

    fun loadArticle(article: Article) {
        // selectArticle must run first: it sets currentArticle and service, which the view binding
        // and the preview below then use.
        selectArticle(article)
        articleToolsBlock()?.setup(article, true, ArticleToolsCallback(this, article))
        articleDetailsView()?.let {
            with(it) {
                // The listener is attached before bind; the view's own mode is passed back to it
                // unchanged.
                listener = this@ArticlePresenter
                bind(article, this@ArticlePresenter.service, this.mode)
            }
        }
        showPagePreview(service, article)
    }

    fun downloadArticle(article: Article?) {
        // Uses the provider's service, not the one resolved in selectArticle.
        val service = ServiceProvider.getService()
        // Without a service, or when saving needs an account, the user is sent to login instead.
        if (service != null && SavedArticles.canSaveWithoutAccount(service)) {
            article?.let {
                // With collections enabled, saving goes through a dialog that also receives the
                // article's referenced ids, and nothing is saved directly here.
                if (AppContext.getInstance().getConfig().bookmarks.collectionsEnabled) {
                    articleDetailsView()?.context?.let { context ->
                        CollectionDialog(
                                context,
                                service,
                                null,
                                article.referencedIds,
                                article
                        ).show()
                    }
                } else {
                    // The block passed to save posts an ArticleEvent; the observer runs on the
                    // main thread.
                    SavedArticles.save(service, article) {
                        EventBus.instance.post(ArticleEvent(article))
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe(CallbackCompletableObserver({
                        EventBus.instance.post(ArticleEvent(article))
                        articleDetailsView()?.let {
                            Toast.makeText(
                                    it.context,
                                    R.string.error_network_error,
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }, IssuesDependencies()))
                }
            }
        } else {
            // Login is shown only if the details view exists, since its context is needed.
            articleDetailsView()?.let {
                NavigationController.showLogin(
                        AppContext.getInstance().getNavigationController(),
                        it.context
                )
            }
        }
    }

    fun showNewspaperInfo(article: Article?) {
        article?.let { article ->
            article.publication?.let {
                // Builds an issue request from the publication's year and date, pointing at the
                // article slug and its thumbnail page, or page 0 when there is no thumbnail.
                NewspaperInfo.create(it.getYear(), it.getDate()).let { newspaperInfo ->
                    newspaperInfo.slug = article.slug
                    newspaperInfo.page = article.thumbnail?.pageNumber ?: 0
                    OpenNewspaperHelper.loadAndOpen(
                            fragment.activityAsBase,
                            ArticleLaunchParams.OpenRequest(newspaperInfo).also {
                                // The opened issue shows the article, is marked as coming from
                                // article details and is not downloaded automatically.
                                it.showArticle = true
                                it.fromArticleDetails = true
                                it.autoDownload = false
                            },
                            null,
                            null
                    )
                }
            }
        }
    }

    fun showLanguageDialog(article: Article?) {
        val fragment = articleDetailsView()
        // The article's description serves as its content language code.
        val contentLanguage = article?.description
        // Returns silently when the view, article or language is missing.
        if (fragment == null || article == null || contentLanguage == null) return
        val context = fragment.context
        // An extra "show original" option is offered only when the view shows a translation into a
        // different language; for example, content "en" shown in "fr" gives a Language for "en"
        // labelled with its locale display name followed by the show-original text in parentheses.
        val externalTranslationSelector = fragment.translatedLanguageIso
                ?.takeIf { it != contentLanguage }
                ?.let {
                    val externalTranslationLabel = Locale(contentLanguage).displayName +
                            String.format(
                                    " (%s)",
                                    context.getString(R.string.show_original)
                            )
                    Translator.Language(contentLanguage, externalTranslationLabel)
                }

        // The picker gets the article, its issue record and the view's current mode.
        TranslationPicker(context, externalTranslationSelector).apply {
            styleRes = R.style.Theme_Pressreader_Info_Dialog_Alert
            section = article
            issue = article.publication?.getIssueRecord()
            mode = fragment.mode
            // On load, loadArticle runs again, rebinding the view and re-resolving the service,
            // before the chosen translation is applied.
            onTranslationsLoaded = { lang ->
                articleDetailsView()?.let {
                    loadArticle(article)
                    it.setTranslation(lang)

                    // Without the extra option, the original language labelled by its display name
                    // is the source language for the notice check.
                    val selectedTranslation = externalTranslationSelector
                            ?: Translator.Language(
                                    contentLanguage,
                                    Locale(contentLanguage).displayName
                            )

                    val router = AppContext.getInstance().translation
                    val isNavigationToTranslation = it.mode == ReadingSource.TextView

                    // The notice appears only in TextView mode, and only when the translation
                    // router asks for it for this source and target on the article details screen.
                    if (isNavigationToTranslation &&
                            router.shouldShowNotice(selectedTranslation, lang, TranslationScreen.ARTICLE_DETAILS)) {
                        // Shown with the downloaded-article action type and a RouterCallback for
                        // this presenter.
                        ArticleDownloader()
                                .show(
                                        context,
                                        ArticleDownloader.Params(selectedTranslation, lang),
                                        ActionType.DOWNLOADED_ARTICLE,
                                        RouterCallback(this@ArticlePresenter)
                                )
                    }
                }
            }
        }.showTranslationPicker()
    }
}
