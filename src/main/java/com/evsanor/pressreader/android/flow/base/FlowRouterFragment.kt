/*
 * Hosts a stack of flow, article, feed and bookmark fragments and turns user actions from them
 * into navigation, popups and dialogs. onAttach must run first: it takes the view-model factory
 * from the flow component, then fills the shared ArticlePreviewViewModel with an
 * ArticlePopupPresenter and its Host and with a FlowItemListener. Child fragments and the
 * presenter reach back into the router through those two objects, and the router reports outcomes
 * through viewModel.flowListener. switchMode and openArticle pick the service, mode and feed that
 * later screens are built from, and onDestroy releases the Rx subscriptions held here and by
 * OpenNewspaperHelper.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.BookmarksFragment
import com.evsanor.pressreader.android.flow.SearchResultsFragment
import com.evsanor.pressreader.android.flow.TextViewFeedFragment
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedAction
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import analytics.AnalyticsEvents
import app.articledetails.CommentsThreadCallbacks
import app.articledetails.ReadingSource
import app.articledetails.TranslationTarget
import comments.ArticleComment
import pages.PageSet
import app.bookopen.ArticleLaunchParams
import app.bookopen.OpenNewspaperHelper
import commentsthread.CommentsErrorConsumer
import commentsthread.CommentsLoadedConsumer
import app.gallery.ReaderActivity
import app.gallery.ServiceProvider
import content.ContentInfo
import app.di3.AppContext
import display.DensityUtils
import app.translationnotice.TranslationNoticeDialog as DownloadArticleDialog
import feed.EmptyFeed
import feed.HomeFeedSource
import feed.MonitorFeed
import flowrouter.DownloadArticleListener
import java.lang.Runnable
import flow.ui.ArticlePreviewViewModel
import flow.ui.AddFragmentsLambda
import flow.ui.RouterLayoutChangeListener
import flow.ui.LanguageSelectedLambda as TranslationSelectedListener
import flowview.FlowItemListener
import injection.DaggerFlowComponent
import injection.FlowComponent
import app.layout2.Article
import app.layout2.IssueInfo
import app.library.MyLibraryItem
import monitor.MonitorItem
import navigation.NavigationController
import app.account.NetworkUtils
import app.network.ConnectivityUtils
import app.translation.TranslationPicker
import app.actions.PublicationHolder
import app.search.QueryPayload
import app.translation.Translator.Language as TranslationOption

import java.util.Locale

import kotlin.jvm.internal.Ref

/**
 * Open router whose lifecycle overrides are final, so subclasses can add behaviour but cannot
 * replace the attach, result or destroy wiring.
 */
open class FlowRouterFragment : RouterFragment() {

    /**
     * Set in onAttach before anything touches viewModel; the viewModels delegate reads this
     * factory on its first access, so reading viewModel earlier throws because the lateinit is
     * still unset.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Chosen issue for smart-flow reading; switchMode uses it to pick the service, and
     * showArticleOptions hands it to the translation picker.
     */
    var libraryItem: MyLibraryItem? = null
    /**
     * Service passed to new search results, monitor feeds and the EmptyFeed fallback; it can stay
     * null until switchMode runs.
     */
    var service: Service? = null

    val viewModel: ArticlePreviewViewModel by viewModels { viewModelProvider }

    /**
     * Emptied only in onDestroy; once disposed, RxJava disposes any disposable added later
     * straight away.
     */
    val disposables = CompositeDisposable()

    /**
     * Read by goBackIfPossible for the case where only one back-stack entry is left.
     */
    private val backOnEmpty: Boolean = true

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast needs the component to be DaggerFlowComponent.FlowComponentImpl; any other
        // implementation makes attach fail with ClassCastException.
        viewModelProvider = (FlowComponent.component as DaggerFlowComponent.FlowComponentImpl).viewModelFactoryProvider.get()

        registerFragmentCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
                // After a detach leaves the router with no child fragments, the flow listener is
                // told the flow was dismissed.
                if (fragments.isEmpty()) {
                    viewModel.flowListener?.onDismiss()
                }
            }

            override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, v: View, savedInstanceState: Bundle?) {
                // Called for every child view creation, but it notifies onDismiss only while the
                // back stack holds exactly one entry.
                if (backStackSize == 1) {
                    viewModel.flowListener?.onDismiss()
                }
            }
        })

        // A new presenter is built on each attach and its Host reads the current fragment stack on
        // every call, so it follows later pushes and pops.
        viewModel.nativeFlowController = ArticlePopupPresenter(context)
        viewModel.nativeFlowController?.host = object : ArticlePopupPresenter.Host {
            // Null when no FlowFragment is on the stack, as is the shared object below.
            override fun getViewType(): ReadingSource? = topFlowFragment?.source

            override fun getSharedObject(): Any? {
                return topFlowFragment?.adapter?.dataSource
            }

            override fun onLongPress(article: Article, anchor: View) {
                showArticleOptions(article)
            }

            override fun onCommentAction(searchParams: QueryPayload) {
                pushFlowFragment(SearchResultsFragment(service, searchParams))
            }

            // Ignores which article changed: every FlowFragment list is redrawn, and every
            // ArticleFragment rebinds its details view with its current article, service and mode.
            override fun onMessage(articleId: String) {
                fragments.forEach {
                    when (it) {
                        is FlowFragment -> it.recyclerView?.adapter?.notifyDataSetChanged()
                        is ArticleFragment -> it.articleDetailsView?.let { view ->
                            view.bind(view.article, view.service, view.mode)
                        }
                    }
                }
            }

            // The listener is notified first; the router then closes only when the top flow
            // fragment reads in SmartFlow, and other modes stay open.
            override fun onDelete(article: Article?) {
                viewModel.flowListener?.onArticleAction(article, false, true)

                if (getViewType() == ReadingSource.SmartFlow) {
                    closeWithArticle(null, false, false)
                }
            }

            // Three branches: an enabled home feed wins; otherwise a known mode other than
            // SmartFlow reopens the article's issue as a smart-flow preview; a null mode or
            // SmartFlow closes the router with the article.
            override fun onShare(article: Article) {
                if (viewModel.appConfiguration.homeFeed.isEnabled) {
                    NavigationController.openHomeFeed(pageController, this@FlowRouterFragment.context)
                } else if (currentMode != ReadingSource.SmartFlow && currentMode != null) {
                    val issueId = article.publication?.issueId
                    val osService = NewspaperInfo()
                    // The cid is the first four characters of issueId, so a non-empty issueId
                    // shorter than four characters makes substring throw.
                    osService.cid = if (!TextUtils.isEmpty(issueId)) issueId?.substring(0, 4) else null
                    osService.issueDate = IssueInfo.parseDate(issueId)
                    osService.title = article.title
                    // The resolved activity must be a ReaderActivity, or the cast throws.
                    val activity = NavigationController.ActivityResolver.resolve(this@FlowRouterFragment.context) as ReaderActivity

                    val params = ArticleLaunchParams.OpenRequest(osService)
                    params.forArticlePreview = true
                    params.smartFlow = true
                    params.noSnapshot = true
                    params.fromHome = true

                    OpenNewspaperHelper.loadAndOpen(activity, params, null, null)
                } else {
                    closeWithArticle(article, false, true)
                }
            }
        }

        // Callbacks that flow views use for item clicks, sections, retries and back navigation.
        viewModel.internalListener = object : FlowItemListener {
            override fun onVisibilityChanged(visible: Boolean) {
                viewModel.flowListener
            }

            override fun onRefresh() {
                NavigationController.openHomeFeed(pageController, context)
            }

            override fun onHeaderClick(pageSet: PageSet, view: View) {
                viewModel.nativeFlowController?.showSharedPopup(pageSet, view)
            }

            override fun onBookmarkClick(article: Article) {
                openArticle(null, article, null, currentMode, false)
            }

            // Only types 0, 4, 6 and 7 are handled; any other section type does nothing.
            override fun onSectionSelected(section: HomeFeedSection) {
                when (section.type) {
                    0 -> pageController.launchFeed(this@FlowRouterFragment, section, "topnews")
                    4 -> pageController.launchFeed(this@FlowRouterFragment, section, "readerschoice")
                    6 -> pageController.navigateToSection(this@FlowRouterFragment, section)
                    7 -> {
                        val uid = section.id
                        // The id must contain an underscore, and the second segment must parse as
                        // a Long; for example "m_42" gives MonitorItem(42, title). A missing
                        // segment throws IndexOutOfBoundsException and a non-numeric one throws
                        // NumberFormatException.
                        val guid = uid.split("_").toTypedArray()[1]

                        val item = MonitorItem(guid.toLong(), section.title)

                        val feed = MonitorFeed(service, item)

                        val monitorFeed = BookmarksFragment()
                        monitorFeed.arguments = bundleOf(
                            "hasBackNavigation" to true,
                            "profile" to null,
                            "selected_collection" to null,
                            "collections" to null
                        )

                        // The fragment is pushed first; its adapter, title and layout manager are
                        // then set on the instance directly from this feed.
                        pushFlowFragment(monitorFeed)

                        monitorFeed.adapter = monitorFeed.createAdapter(feed)
                        // On eInk the title goes to the toolbar and the layout manager is set up;
                        // otherwise the title is shown in the spinner.
                        if (monitorFeed.eInk) {
                            monitorFeed.mToolbarTitle.text = feed.monitor.title.toString()
                            monitorFeed.setupLayoutManager()
                        } else {
                            monitorFeed.setSpinnerText(feed.monitor.title.toString())
                        }
                        monitorFeed.recyclerView?.adapter = monitorFeed.adapter
                    }
                }
            }

            override fun onShareClick(article: Article) {
                pageController.showArticleShareSheet(dialogRouter, article, null)
            }

            override fun onDownloadClick(article: Article) {
                val dataProviderFragment = DataProviderFragment()
                dataProviderFragment.dataProviderOptions = article
                pushFlowFragment(dataProviderFragment)
            }

            override fun onMenuClick(article: Article, anchorView: View) {
                viewModel.nativeFlowController?.showArticle(0, 0, anchorView, article, true)
            }

            override fun onDeleteClick(article: Article) {
                viewModel.nativeFlowController?.host?.onDelete(article)
            }

            override fun onTagSelected(article: Article, section: String?) {
                viewModel.nativeFlowController?.openArticle(article, section, false)
            }

            // Offline, only a toast is shown; online, the listener is called only when a comment
            // is present, so a null comment does nothing.
            override fun onArticleAction(article: Article, comment: ArticleComment?) {
                val isConnected = ConnectivityUtils.isOnline()
                if (!isConnected) {
                    Toast.makeText(
                        this@FlowRouterFragment.context,
                        AppContext.getInstance().context.getString(R.string.error_problem_internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (comment != null) {
                    viewModel.flowListener?.onCommentAction(article, comment)
                }
            }

            // Same open path as onShare but without the noSnapshot and fromHome flags.
            override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
                val activity = NavigationController.ActivityResolver.resolve(context) as ReaderActivity

                val params = ArticleLaunchParams.OpenRequest(newspaperInfo)
                params.forArticlePreview = true
                params.smartFlow = true

                OpenNewspaperHelper.loadAndOpen(activity, params, null, null)
            }

            // Retry, navigateBack and onControlClick all go through goBackIfPossible.
            override fun onRetry() {
                goBackIfPossible(this@FlowRouterFragment)
            }

            override fun onLoginRequired() {
                AppContext.getInstance().navigation.openSignIn(NavigationController.ActivityResolver.getRouterActivity(context))
            }

            override fun openArticle(article: Article) {
                this@FlowRouterFragment.openArticle(null, article, null, currentMode, false)
            }

            override fun navigateBack() {
                goBackIfPossible(this@FlowRouterFragment)
            }

            override fun onControlClick() {
                navigateBack()
            }
        }
    }

    /**
     * Hides the keyboard for whatever view holds focus, reports the article (or viewModel.article
     * when null) to the flow listener, and only then closes the current fragment.
     */
    fun closeWithArticle(article: Article?, bookmarksTapped: Boolean, isFullscreen: Boolean) {
        requireActivity().currentFocus?.also {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        viewModel.flowListener?.onArticleAction(article ?: viewModel.article, bookmarksTapped, isFullscreen)
        closeCurrent()
    }

    /**
     * Derived from the top fragment's type; any fragment other than the three listed gives null,
     * which several branches treat as "no mode".
     */
    val currentMode: ReadingSource?
        get() = when (val topFragment = topBaseFragment) {
            is FlowFragment -> topFragment.source
            is ArticleFragment -> topFragment.readingSource
            is TextViewFeedFragment -> topFragment.source
            else -> null
        }

    /**
     * Scans from the end of the list, so it returns the most recently added FlowFragment even when
     * another fragment sits above it; for [FlowA, ArticleB] it returns FlowA.
     */
    val topFlowFragment: FlowFragment?
        get() {
            val topFragments = fragments
            val topIterator = topFragments.listIterator(topFragments.size)

            while (topIterator.hasPrevious()) {
                val fragment = topIterator.previous()
                if (fragment is FlowFragment) {
                    return fragment
                }
            }

            return null
        }

    /**
     * The service is resolved from the libraryItem held before this call; the SmartFlow branch
     * assigns the new publication only afterwards.
     */
    fun switchMode(mode: ReadingSource, holder: PublicationHolder) {
        service = if (libraryItem != null) {
            AppContext.getInstance().serviceManager.getService(libraryItem?.serviceName)
        } else {
            ServiceProvider.getService()
        }
        viewModel.nativeFlowController?.service = service
        when (mode) {
            ReadingSource.SmartFlow -> {
                libraryItem = holder.publication
                viewModel.nativeFlowController?.issue = libraryItem
            }
            ReadingSource.TopNews -> {
                val fragment = topBaseFragment
                if (fragment is HomeFeedFragment) {
                    fragment.viewModel.dispatch(HomeFeedAction.Refresh)
                } else {
                    dialogRouter?.closeCurrent()
                    AppContext.getInstance()
                    NavigationController.openHomeFeed(pageController, context)
                }
            }
            // Builds an "all" collection of type 1 as the default selection, falling back to the
            // global service if none was resolved.
            ReadingSource.Bookmarks -> {
                val profile = ServiceProvider.getService()?.userInfo?.profileId
                val defaultCollection = Collection().apply {
                    id = "all"
                    name = "All"
                    type = 1
                }

                val fragment = topBaseFragment
                if (service == null) {
                    service = ServiceProvider.getService()
                    viewModel.nativeFlowController?.service = service
                }

                val monitorFeed = BookmarksFragment()
                monitorFeed.arguments = bundleOf(
                    "hasBackNavigation" to false,
                    "profile" to profile,
                    "selected_collection" to defaultCollection,
                    "collections" to emptyList<Collection>()
                )

                // A BookmarksFragment already on top is replaced rather than having a second one
                // pushed over it.
                if (fragment is BookmarksFragment) {
                    replaceTopFragment(monitorFeed)
                } else {
                    openFragment(monitorFeed)
                }

                AppContext.getInstance().analyticsTracker.trackBookmarksScreen(requireActivity(), defaultCollection)
            }
            else -> {}
        }
    }

    /**
     * Every flow fragment is opened with the AddFragmentsLambda transition.
     */
    fun pushFlowFragment(fragment: FlowFragment) {
        openFragment(fragment, transition = AddFragmentsLambda)
    }

    fun openArticle(
        fragmentContainer: RouterFragment?,
        article: Article,
        translationOption: TranslationOption?,
        source: ReadingSource?,
        addEndTag: Boolean
    ) {
        // The feed is taken from the newest FlowFragment, else from the navigation controller,
        // else a new EmptyFeed for the current service.
        val feed = topFlowFragment?.adapter?.dataSource ?: viewModel.navigationController?.dataSource ?: EmptyFeed(service)
        // Inserts the article after the last one on the same or the previous page
        if (!feed.articles.contains(article) && feed !is HomeFeedSource) {
            // Pages [1,2,2,5] with the article on page 3: the backward scan skips 5 and stops at
            // the page-2 entry at index 2, so the article goes to index 3, giving [1,2,2,3,5].
            // When no page matches, index stays -1 and the article is inserted at the front. Home
            // feeds and feeds that already contain the article are never changed.
            val articlePage = article.thumbnail.pageNumber
            var index = -1
            val it = feed.articles.listIterator(feed.articles.size)
            while (it.hasPrevious()) {
                val currentPage = it.previous().thumbnail.pageNumber
                if (currentPage == articlePage || currentPage == articlePage - 1) {
                    index = it.nextIndex()
                    break
                }
            }
            feed.articles.add(index + 1, article)
        }

        // A null container falls back to the main activity's router; the fourth argument is true
        // only for TextView reading.
        AppContext.getInstance().navigationController.openArticle(
            fragmentContainer ?: activityAsMain?.routerFragment,
            translationOption,
            source,
            source == ReadingSource.TextView,
            false,
            article,
            viewModel.navigationController,
            feed
        )
    }

    /**
     * Returns silently when no presenter exists. On tablets the popup is as wide as 700dp or the
     * screen's shorter side, whichever is smaller, and wraps its height; on phones it fills the
     * screen.
     */
    fun showCommentsPopup(article: Article, comment: ArticleComment) {
        val presenter = viewModel.nativeFlowController ?: return
        val popup = presenter.buildPopup(article, null)
        val themedContext = popup.themedContext

        val commentsView = CommentsThreadView(ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Light_DarkActionBar), null)

        popup.contentView = commentsView
        commentsView.setListener(CommentsThreadCallbacks(popup))

        if (DensityUtils.isTablet()) {
            val dm = DensityUtils.getScreenSize(themedContext)
            val side = Math.min(dm.x, dm.y)
            popup.width = Math.min(DensityUtils.dpToPx(700), side)
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            popup.width = ViewGroup.LayoutParams.MATCH_PARENT
            popup.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // The popup is shown before the service and article are set and loading starts, so the
        // thread view is reset and then filled when loading finishes.
        popup.showAtLocation(NavigationController.ActivityResolver.resolve(themedContext).findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        val popupService = popup.service
        commentsView.service = popupService
        commentsView.article = article
        commentsView.reset()
        // Results are delivered on the main thread, and the subscription is owned by the comments
        // view, not by this router's disposables.
        val disposable = ContentInfo
            .load(popupService, article)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CommentsLoadedConsumer(commentsView, comment), CommentsErrorConsumer(0, commentsView))
        commentsView.subscriptions.add(disposable)
    }

    fun showArticleOptions(article: Article?) {
        val topFragment = topBaseFragment
        // A shared holder is passed to TranslationSelectedListener, so the listener works on the
        // same option object that is given to the picker.
        val option = Ref.ObjectRef<TranslationOption?>()

        if (topFragment is TranslationTarget && article != null) {
            val from = article.languageIso
            val translatedLanguageIso = topFragment.translatedLanguageIso

            // && binds tighter than ||: the option is added when a different translation is
            // active, or in TextView mode, and in both cases only for a TranslationTarget fragment
            // with a non-null article.
            if (translatedLanguageIso != null && translatedLanguageIso != from || currentMode == ReadingSource.TextView) {
                val locale = Locale(from)
                // The label is the source language's display name followed by the show-original
                // string in parentheses.
                option.element = TranslationOption(from, locale.displayName + " (%s)".format(getString(R.string.show_original)))
            }
        }

        TranslationPicker(requireContext(), option.element).also {
            it.styleRes = R.style.Theme_Pressreader_Info_Dialog_Alert
            it.section = article
            it.mode = currentMode
            it.issue = libraryItem
            it.onTranslationsLoaded = TranslationSelectedListener(this, article, option)
            it.showTranslationPicker()
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The active popup sees every result first; then, for request 30001 with a data URI, the
        // picked image goes to an AddCommentView on the top fragment if one exists.
        viewModel.nativeFlowController?.currentPopup?.handleActivityResult(requestCode, resultCode, data)

        if (requestCode == 30001 && data != null && data.data != null) {
            val view = topBaseFragment?.view?.findViewById<View>(R.id.add_comment_view)
            if (view is AddCommentView) {
                view.onImagePicked(data.data)
            }
        }
    }

    /**
     * Disposes every pending OpenNewspaperHelper load as well as this router's own subscriptions.
     */
    final override fun onDestroy() {
        super.onDestroy()
        OpenNewspaperHelper.disposeAll()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds a layout-change listener that holds this router on each created view.
        view.addOnLayoutChangeListener(RouterLayoutChangeListener(this))
    }

    companion object {
        /**
         * Shows the translation notice dialog with both options and records it as a
         * downloaded-article action; DownloadArticleListener receives the callback and the
         * fragment.
         */
        @JvmStatic
        fun showArticleDownloadDialog(
            fragment: FlowRouterFragment,
            translationOption: TranslationOption?,
            translatedTitle: TranslationOption?,
            callback: Runnable?
        ) {
            val dialog = DownloadArticleDialog()
            val context = fragment.requireContext()
            dialog.show(context, DownloadArticleDialog.Params(translationOption, translatedTitle), AnalyticsEvents.ActionType.DOWNLOADED_ARTICLE, DownloadArticleListener(callback, fragment))
        }

        @JvmStatic
        fun goBackIfPossible(fragment: FlowRouterFragment) {
            if (fragment.backStackSize > 1) {
                fragment.handleBack()
            } else {
                if (fragment.backOnEmpty) {
                    fragment.handleBack()
                }
            }
        }
    }
}
