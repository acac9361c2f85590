/*
 * Shows a downloaded issue as a scrolling text feed of article cards. Its toolbar carries the
 * masthead or title plus date and page, with a page thumbnail preview and bottom tools for fonts,
 * translation, listening and favorites. onViewCreated wires the views and builds a HomeFeedAdapter
 * over the IssueArticleFlow view model. The scroll listener, the contents selection listener and
 * updateContent each map a list position or page to an Article, then call showPreviewPage and
 * updateToolbarPosition. A language change goes from showLanguageDialog to reloadFeed, with
 * loading and badge state set through updateTranslationState and updateLoadingState.
 */
package com.evsanor.pressreader.android.flow

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvents
import app.account.NetworkUtils
import app.account.Resource
import app.account.ServiceReachability
import app.articledetails.ReadingSource
import app.articledetails.SmartPopupWindow
import app.articlepreview.FeedViewHolderFactory
import app.books.catalog.ResultMapperAdapter
import app.collections3.HomeFeedAdapter
import app.network.ConnectivityUtils
import app.di3.AppContext
import display.DensityUtils
import app.feedlayout.SectionLayout
import app.gallery.ServiceProvider
import app.translation.Translator as TranslationLanguages
import app.layout2.Article
import app.layout2.IssueLayout as IssueRegions
import app.layout2.Page
import app.library.MyLibraryItem
import app.more.NavClickListener
import app.toc.TocPopupWindow
import app.translation.TranslationPicker
import app.translationnotice.TranslationNoticeDialog
import app.translationsettings.TranslationMenu
import translation.TranslationMode as TranslationSource
import app.ui.ViewInsets
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import app.feed.ArticleFeedItem as ArticleCardView
import app.feed.ArticleGroupFeedItem as CompositeArticlesBlock
import app.feed.SectionHeaderItem as PageBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import feed.IssueArticleFlow
import fragmentactions.FavoriteClickListener
import fragmentactions.FeedLoadCallback
import fragmentactions.FeedReloadTask
import fragmentactions.FeedStateCallback
import fragmentactions.FontButtonClickListener
import fragmentactions.ListenButtonClickListener
import fragmentactions.MoreButtonClickListener
import fragmentactions.TextFeedActionHandler
import fragmentactions.TocButtonClickListener
import fragmentactions.TranslationBadgeClickListener
import fragmentactions.TranslationReloadTask
import items.ListItem
import items.PageItem
import items.SectionItem
import kotlin.jvm.internal.Ref
import navigation.NavigationController.ActivityResolver
import java.util.Locale

/**
 * Several members are lazy and call requireView, so their first access must come after
 * onCreateView has returned a view. The lateinit views are assigned in onViewCreated, and reading
 * them earlier throws.
 */
class TextViewFeedFragment : FlowFragment() {
    lateinit var logoImageView: ImageView
    lateinit var toolbarTextView: TextView
    lateinit var toolbarCurrentPosition: TextView
    lateinit var categoryHeaderHolder: View
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    lateinit var bottomToolbar: FrameLayout
    lateinit var tocButton: ImageView

    /** The page of the article a SmartFlow idle scroll last reported (FlowFragment). */
    var currentPageNumber = 0

    /**
     * Passed to the feed adapter and the translation picker as the mode, so both treat this screen
     * as the text view source.
     */
    override fun getSource(): ReadingSource = ReadingSource.TextView

    /**
     * Built on first use with the activity resolved from the fragment's context and the current
     * gallery service. Popup actions go to a TextViewFeedListener bound to this fragment.
     */
    val smartPopup: SmartPopupWindow by lazy {
        val activity = ActivityResolver.getActivity(context)
        val service = ServiceProvider.getService()
        val listener = TextViewFeedListener(this)
        SmartPopupWindow(activity, null, null, service, null).apply {
            actions = listener
        }
    }

    /**
     * Always starts in auto-translation mode. updateLoadingState later switches what it shows and
     * whether it can be clicked.
     */
    val translationBadgeView by lazy {
        requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view).apply {
            mode = TranslationBadgeView.TranslationMode.AUTO_TRANSLATION
        }
    }

    /**
     * Looks the issue's publication up in the catalog once, on first access. A found publication
     * with isHidden set gets the filled icon, and any other case gets the empty one. The click
     * listener gets the reference, the fragment and the button.
     */
    val favoriteButton by lazy {
        requireView().findViewById<ImageView>(R.id.tools_favorite).apply {
            // The click listener shares the looked-up publication through this reference
            val publicationRef = Ref.ObjectRef<Publication2?>()
            val publication = AppContext.getInstance().getCatalog().getNewspaper(null, viewModel.libraryItem.cid)
            setImageResource(if (publication != null && publication.isHidden) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
            publicationRef.element = publication
            setOnClickListener(FavoriteClickListener(publicationRef, this@TextViewFeedFragment, this))
        }
    }

    val loadingBlockingView by lazy {
        // The empty click listener makes the overlay consume taps, so the feed beneath cannot be
        // used while it is visible.
        requireView().findViewById<View>(R.id.flLoading).apply { setOnClickListener { } }
    }

    val listenButton by lazy {
        requireView().findViewById<View>(R.id.iv_tools_listen).apply {
            setOnClickListener(ListenButtonClickListener(this@TextViewFeedFragment))
        }
    }

    /**
     * Read once when the fragment is constructed, not when the view is created.
     */
    val premiumState: ServiceReachability = AppContext.getInstance().getServiceReachability()

    /**
     * Null when the library item is missing or no service matches its service name. canShowTools
     * treats null as "no tools".
     */
    val service by lazy {
        getLibraryItem(this)?.let { AppContext.getInstance().getServiceManager().findService(it.serviceName) }
    }

    /**
     * Loads the issue layout from storage only when the item has none yet, so the flow model and
     * updateToolbarPosition see a layout when one can be loaded. The item must have been found:
     * the non-null assertion throws if getLibraryItem returned null.
     */
    val viewModel: IssueArticleFlow by lazy {
        val libraryItem = getLibraryItem(this)
        val service = libraryItem?.let { AppContext.getInstance().getServiceManager().findService(it.serviceName) }
        if (libraryItem?.issueLayout == null && libraryItem != null) {
            libraryItem.issueLayout = IssueRegions.load(libraryItem)
        }

        IssueArticleFlow(service, libraryItem!!)
    }

    /**
     * Shares the flow view model's PDF controller, so thumbnails come from the same document
     * source as the rest of the flow.
     */
    val pagePreview by lazy {
        requireView().findViewById<AnimatedPagePreview>(R.id.page_preview).apply {
            setPdfDocumentController(flowViewModel.pdfDocumentController)
            setOnClickListener(NavClickListener(this@TextViewFeedFragment, 1))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.article_flow_text_view_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomToolbar = view.findViewById(com.facebook.login.R.id.bottom)
        logoImageView = view.findViewById(R.id.toolbar_spinner_masthead)
        toolbarTextView = view.findViewById(R.id.toolbar_spinner)
        toolbarCurrentPosition = view.findViewById(R.id.title_current_position)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        collapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        tocButton = view.findViewById<ImageView>(R.id.toolbar_toc).apply {
            setOnClickListener(TocButtonClickListener(this@TextViewFeedFragment))
        }

        // Starts with the page position hidden. It only appears once updateToolbarPosition has an
        // article to describe.
        hideTitlePosition()
        searchView.visibility = View.GONE
        categoryHeaderHolder.visibility = View.VISIBLE
        tocButton.visibility = View.VISIBLE
        getIssueNavigationView().visibility = View.GONE
        // Listen and favorite buttons are lazy, so reading them here is their first lookup and
        // also attaches their click listeners.
        listenButton.visibility =
            if (isListenAvailable()) View.VISIBLE else View.GONE
        favoriteButton.visibility =
            if (config.features.favorites && AppContext.getInstance().getServiceManager().getServices()
                    .isEmpty()
            ) View.VISIBLE else View.GONE
        ViewInsets.applyTo(view.findViewById(R.id.root))
        view.findViewById<View>(R.id.toolbar_extender).visibility = View.GONE
        val context = view.context
        // Connected with a white masthead folder present: use white. Otherwise use the colored
        // folder if present. With neither, the path stays null and the title text is shown
        // instead.
        val mastheadPath =
            if (ConnectivityUtils.isConnected(context) && viewModel.libraryItem.getWhiteMastheadDir().exists()) viewModel.libraryItem.getWhiteMastheadDir().absolutePath else if (viewModel.libraryItem.getColorMastheadDir().exists()) viewModel.libraryItem.getColorMastheadDir().absolutePath else null
        if (mastheadPath != null) {
            logoImageView.setImageBitmap(BitmapFactory.decodeFile(mastheadPath))
            logoImageView.visibility = View.VISIBLE
            toolbarTextView.visibility = View.GONE
        } else {
            logoImageView.visibility = View.GONE
            toolbarTextView.text = viewModel.libraryItem.title
            toolbarTextView.visibility = View.VISIBLE
        }


        val toolsMore = bottomToolbar.findViewById<View>(R.id.tools_more)
        val toolsFont = bottomToolbar.findViewById<View>(R.id.iv_tools_font)
        val toolsTranslate = bottomToolbar.findViewById<ImageView>(R.id.tools_translate)

        val isTranslationEnabled =
            !viewModel.libraryItem.isRestricted &&
                AppContext.getInstance().translation.enabledTypes[TranslationSource.TEXT_VIEW] == true

        // Font and More swap places. On a phone with tools allowed, More is shown and Font hidden.
        // On a tablet, or when tools are not allowed, Font is shown and More hidden.
        toolsMore?.visibility =
            if (!DensityUtils.isTablet() && canShowTools()) View.VISIBLE else View.GONE
        toolsFont?.visibility =
            if (!DensityUtils.isTablet() && canShowTools()) View.GONE else View.VISIBLE
        // Translation appears only when the item is not restricted, text-view translation is
        // switched on in the app settings, and canShowTools is true.
        toolsTranslate?.visibility =
            if (isTranslationEnabled && canShowTools()) View.VISIBLE else View.GONE

        toolsFont?.setOnClickListener(FontButtonClickListener(view))
        toolsTranslate?.setOnClickListener { showLanguageDialog() }
        toolsMore?.setOnClickListener(MoreButtonClickListener(this))

        // Held by the view's subscriptions, which onDestroyView clears.
        subscription.add(NetworkUtils.subscribeTo(ResultMapperAdapter(1, { available: Boolean? ->
            val isAvailable: Boolean = available!!
            val tintColor = if (isAvailable)
                ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
            else
                ContextCompat.getColor(requireContext(), R.color.colorTextSecondary)
            toolsTranslate.setColorFilter(tintColor)
        })))

        // Clearing both scrims keeps the collapsing toolbar from painting a color over its content
        // or the status bar as it collapses.
        collapsingToolbarLayout.setContentScrim(null)
        collapsingToolbarLayout.setStatusBarScrim(null)
        // The adapter reads the view model's sections. Its load and state callbacks lead back into
        // this fragment, which then refreshes the visible content.
        adapter = HomeFeedAdapter(
            viewModel,
            FeedViewHolderFactory(),
            internalListener,
            flowViewModel.pdfDocumentController,
            flowViewModel.articlePreviewLayoutManager,
            source,
            true,
            FeedLoadCallback(this),
            FeedStateCallback(this),
            null
        )

        // Without a recycler view no scroll tracking or bottom padding is set up.
        recyclerView?.let { setUpInteractions(it, view) }
    }

    private fun setUpInteractions(recyclerView: RecyclerView, view: View) {
        recyclerView.adapter = adapter
        // Each distinct scroll state change compares the first visible position with the last one
        // handled. For example, going from 3 to 7 gives a delta of 4, a forward preview flip and a
        // new toolbar position. lastPosition only advances when an article was found, so
        // header-only or out-of-range positions leave it unchanged.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastPosition = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = this@TextViewFeedFragment.recyclerView?.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                val article = findArticleAt(position) ?: return
                if (lastPosition != position) {
                    showPreviewPage(position - lastPosition, article)
                    updateToolbarPosition(article)
                    lastPosition = position
                }
            }
        })
        // Only the bottom padding changes. The other three keep their current values so the list
        // can scroll past the bottom toolbar.
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom)
        )
    }

    /**
     * Cases are tested in order. A translation language equal to the article's own means nothing
     * is translated. A missing language or an empty feed also shows no badge. Only a real
     * translation over a non-empty feed reports success and passes the language for the badge.
     */
    fun updateTranslationState(isFeedEmpty: Boolean) {
        val language = viewModel.translationLanguageInfo
        when {
            language == viewModel.languageInfo -> updateLoadingState(Resource.Empty(false), null)
            language == null || isFeedEmpty -> updateLoadingState(Resource.Empty(false), null)
            else -> updateLoadingState(Resource.SuccessResource(true, false), language)
        }
    }

    /**
     * The section layout is rebuilt from the current density and orientation before the reset, so
     * reloaded sections are measured for the present screen. The given task becomes the adapter's
     * retry action. The overlay blocks input only when a translation is pending.
     */
    fun reloadFeed(postReloadTask: Runnable) {
        val feedAdapter = adapter
        val appContext = AppContext.getInstance().context
        feedAdapter.sectionLayout = SectionLayout(
            appContext,
            DensityUtils.getDensity(appContext),
            appContext.resources.configuration.orientation
        )
        adapter.retryAction = postReloadTask
        adapter.reset(true)
        if (viewModel.translationLanguageInfo != null) {
            updateLoadingState(Resource.LoadingResource(), null)
        } else {
            updateLoadingState(Resource.Empty(false), null)
        }
    }

    fun showLanguageDialog() {
        val originalLanguage = viewModel.translationLanguageInfo
        val articleLanguage = viewModel.languageInfo
        // The "show original" entry is offered only while a translation differs from the article
        // language. Its label is the article language name followed by the show_original string in
        // brackets.
        val autoTranslationOption = if (originalLanguage != null && originalLanguage != articleLanguage) {
            TranslationLanguages.Language(
                articleLanguage.iso,
                articleLanguage.name + String.format(" (%s)", getString(R.string.show_original))
            )
        } else null

        val dialog = TranslationPicker(
            requireContext(),
            autoTranslationOption
        )

        dialog.styleRes = R.style.Theme_Pressreader_Info_Dialog_Alert
        dialog.mode = source
        dialog.issue = viewModel.libraryItem
        // Picking a language other than the current translation clears the translation flag. The
        // flow then switches to the picked ISO code, drops loaded sections and reloads. The notice
        // dialog opens only when the translation settings ask for it for this language pair in
        // text view.
        dialog.onTranslationsLoaded = { language ->
            if (viewModel.translationLanguageInfo != language) {
                viewModel.isTranslationEnabled = false
            }
            viewModel.language = language.iso
            viewModel.resetSectionLoad()
            reloadFeed(TranslationReloadTask(0, this))

            if (AppContext.getInstance().translation.shouldShowNotice(articleLanguage, language, TranslationSource.TEXT_VIEW)) {
                TranslationNoticeDialog().show(
                    requireContext(),
                    TranslationNoticeDialog.Params(articleLanguage, language),
                    AnalyticsEvents.ActionType.DOWNLOADED_ISSUE,
                    TextFeedActionHandler(this)
                )
            }
        }
        dialog.showTranslationPicker()
    }

    /**
     * With an issue layout the text joins the issue date and a page label (the article's page
     * number and the item's download count) with a middle dot. Without a layout only the date is
     * shown.
     */
    fun updateToolbarPosition(article: Article) {
        val libraryItem = viewModel.libraryItem
        val issueDate = libraryItem.getIssueInfo().formatDate(resources.getString(R.string.date_format_1), Locale.getDefault())
        val currentPosition: String
        if (libraryItem.issueLayout != null) {
            val page = String.format(getString(R.string.title_page), article.thumbnail.pageNumber, libraryItem.downloadCount)
            currentPosition = String.format("%s \u00b7 %s", issueDate, page)
        } else {
            currentPosition = issueDate
        }
        toolbarCurrentPosition.text = currentPosition
        toolbarCurrentPosition.visibility = View.VISIBLE
    }

    /**
     * Every condition must hold: text-view tools enabled and not disabled by restrictions, a
     * service that is found and not limited, no reachable service per premiumState, and an item
     * that is neither flagged isNotPDFSubscription nor restricted.
     */
    fun canShowTools(): Boolean =
        config.features.textViewTools
                && !config.restrictions.toolsDisabled
                && service != null
                && service?.isLimited != true
                && !premiumState.hasReachableService()
                && !viewModel.libraryItem.isNotPDFSubscription && !viewModel.libraryItem.isRestricted

    /**
     * Returns null for positions outside the adapter's items. A grouped section returns its first
     * article, so a group must contain at least one article or first() throws. Consecutive headers
     * are skipped one by one until an article or the end of the list.
     */
    fun findArticleAt(position: Int): Article? {
        val sectionItems = adapter.items
        if (sectionItems.size <= position || position < 0) {
            return null
        }
        val item: ListItem? = sectionItems[position]
        return when (item) {
            is PageItem -> (item.content as ArticleCardView).article
            is SectionItem -> (item.content as CompositeArticlesBlock).articles.first().article
            else -> {
                val content = item?.content
                if (content is PageBlock) {
                    // A page header has no article of its own; use the one that follows it
                    findArticleAt(position + 1)
                } else {
                    (content as? ArticleCardView)?.article
                }
            }
        }
    }

    /**
     * No publication means no thumbnail, so nothing is shown. A positive delta animates forward. A
     * delta of 0 marks the current page and passes false for the last flag, which updateContent
     * and the contents listener use when jumping straight to a page.
     */
    fun showPreviewPage(delta: Int, article: Article) {
        val publication = article.publication ?: return
        val isForward = delta > 0
        val isCurrentPage = delta == 0

        pagePreview.showPage(
            article,
            publication.getThumbnailUrl(
                article.thumbnail.pageNumber,
                AppContext.getInstance().getServiceManager().findService(article.publication?.issueRecord?.serviceName)
            ),
            isForward,
            !isCurrentPage
        )
    }

    /**
     * Only a loading resource shows the blocking overlay. The badge gets a click handler only when
     * the configuration allows it, the state is success and a language was given. In every other
     * case the handler is cleared, so an earlier language cannot be acted on.
     */
    fun updateLoadingState(loading: Resource<Boolean>, language: TranslationLanguages.Language?) {
        loadingBlockingView.visibility =
            if (loading is Resource.LoadingResource) View.VISIBLE else View.GONE
        translationBadgeView.showTranslationState(loading)
        if (config.translation.badgeClickable && loading is Resource.SuccessResource && language != null) {
            translationBadgeView.setOnClickListener(TranslationBadgeClickListener(this, language))
        } else {
            translationBadgeView.setOnClickListener(null)
        }

    }

    /**
     * Called from the adapter callbacks after a load. The scroll target is the first loaded
     * article whose page equals the item's current page. It is used only when the caller asks to
     * scroll.
     */
    fun updateContent(scrollToCurrentPosition: Boolean) {
        val isFeedEmpty = isEmptyFeed()
        val emptyTextView = requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)
        emptyTextView.setText(R.string.newsfeed_recommended_card_halfempty)
        emptyTextView.visibility = if (isFeedEmpty) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (isFeedEmpty) View.GONE else View.VISIBLE

        updateTranslationState(isFeedEmpty)

        val currentArticle: Article? = viewModel.loadedArticles.firstOrNull {
            it.thumbnail.pageNumber == viewModel.libraryItem.currentPage
        }

        if (currentArticle != null && scrollToCurrentPosition) {
            val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(adapter.indexOfArticle(currentArticle), 0)
            showPreviewPage(0, currentArticle)
            updateToolbarPosition(currentArticle)
        }

        // The reset flag is cleared before reloading, so the updateContent that follows the reload
        // sees false and does not reload again.
        if (!isFeedEmpty) {
            val isReset = viewModel.translationResetRequired
            viewModel.translationResetRequired = false
            if (isReset) {
                reloadFeed(FeedReloadTask(0, this))
            }
        }
    }

    /**
     * An empty item list counts as empty. Otherwise every item must have view type 12 or 6, and
     * any other type makes the feed non-empty.
     */
    fun isEmptyFeed(): Boolean {
        val count = adapter.items.size
        for (index in 0 until count) {
            val viewType = adapter.getItemViewType(index)
            if (viewType != 12 && viewType != 6) {
                return false
            }
        }
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-evaluates the badge and overlay for the new configuration using the current feed
        // contents.
        updateTranslationState(isEmptyFeed())
    }

    /**
     * Handles a page chosen from the table of contents. It stores the page as the item's current
     * page, then scrolls to the header whose page number matches. When no header matches, the
     * index is -1. findArticleAt then returns null, so the preview and toolbar are left unchanged.
     */
    class PageSelectionListener(private val libraryItem: MyLibraryItem, private val fragment: TextViewFeedFragment) : TocPopupWindow.OnSectionSelectedListener {
        override fun onSectionSelected(page: Page) {
            libraryItem.currentPage = page.pageNumber
            val collection = fragment.adapter.items
            var index = 0
            var found = false
            for (item in collection) {
                val content = item.content
                if (content is PageBlock && content.pageNumber == page.pageNumber) {
                    found = true
                    break
                }
                index++
            }
            if (!found) {
                index = -1
            }
            val layoutManager = fragment.recyclerView?.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(index, 0)

            fragment.findArticleAt(index)?.let { article ->
                fragment.showPreviewPage(0, article)
                fragment.updateToolbarPosition(article)
            }
        }


    }

    /**
     * Translation menu actions: settings open on the base activity resolved from the fragment's
     * context, and language selection reuses the fragment's picker.
     */
    class AccountListener(private val fragment: TextViewFeedFragment) : TranslationMenu.Listener {
        override fun onOpenSettings() {
            AppContext.getInstance().getNavigationController().openSettings(ActivityResolver.getBaseActivity(fragment.context))
        }

        override fun onSelectLanguage() {
            fragment.showLanguageDialog()
        }
    }

    companion object {
        /**
         * Reads the item id from the fragment arguments. A missing catalog entry is reported and
         * the fragment is finished. Null is still returned, so callers must handle it.
         */
        private fun getLibraryItem(fragment: TextViewFeedFragment): MyLibraryItem? {
            val itemId = fragment.args.getLong("my_library_item_id")
            val libraryItem: MyLibraryItem? = AppContext.getInstance().getMyLibraryCatalog().getItem(itemId)
            if (libraryItem == null) {
                AppContext.getInstance().errorReporter.report(IllegalStateException("MyLibraryItem with id $itemId not found in catalog"))
                fragment.finish()
            }
            return libraryItem
        }
    }
}
