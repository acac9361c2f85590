/*
 * An abstract fragment that shows a feed of article cards in a two-column grid and wires up its
 * toolbar, search box, bottom tool bar and translation banner. onAttach builds the reading-session
 * helper from the reading source, onViewCreated binds every lateinit view and listener, and
 * onDestroyView detaches the adapter and clears subscriptions, so the view fields are usable only
 * between those two calls. Each time scrolling settles, the visible range is measured into an
 * ArticleReport handed to the helper. Depending on the source, the chosen article then goes to the
 * router's view model or a text-view fragment, or the feed token goes to the server.
 * setTranslation and restoreScrollPosition reload the adapter in a new language while keeping the
 * reader near the same row.
 */
package com.evsanor.pressreader.android.flow.base

import actions.ListenAction
import app.collections3.HomeFeedAdapter
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import com.google.gson.JsonObject
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.flow.TextViewFeedFragment as IssueTextFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.RecyclerViewEx
import decorations.SpacingDecoration
import app.di3.AppContext
import app.translation.InfoDialog
import app.events2.ToolModes
import feed.HomeFeedSource
import app.feed.ArticleFeedItem
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import flow.ui.ArticlePreviewViewModel
import flow.ui.ClearTranslationListener
import flow.ui.ControlClickListener
import flow.ui.NavigationClickListener
import fragmentactions.NoOpClickListener
import flow.ui.OpenBottomSheetListener
import flow.ui.PageSliderClickListener
import flow.ui.RadioClickListener
import flow.ui.ShowNewDialogClickListener
import flow.ui.TranslatedIntoLabelUpdater
import flow.ui.TranslationDisclaimerListener
import app.content.FlowDialogHandler
import app.content.HubRefreshHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.search.QueryPayload
import java.io.IOException
import app.layout2.Article
import app.layout2.Page
import app.library.MyLibraryItem
import app.articledetails.TranslationTarget
import logging.Logger
import app.account.NetworkUtils
import app.network.ConnectivityUtils
import app.ui.ThemedPopupMenu
import app.reading.helpers.ScrollPreloadListener
import app.reading.helpers.TextScaler
import alsano.AlsaNoHelper
import reporting.ArticleReport
import reporting.ReadingSession
import com.evsanor.pressreader.android.flow.SearchResultsFragment
import lanrirel.FeedSource
import app.articledetails.ReadingSource
import app.gallery.DelayedTask
import menu.Listener
import app.translation.Translator
import display.DensityUtils

/**
 * adapter is declared lateinit but never assigned here, so every reader of it (the span lookup,
 * the scroll listener, openFirstArticle, setTranslation) needs it set before it runs.
 */
abstract class FlowFragment : BaseFragment(), FeedSource, TranslationTarget {
    /**
     * Scoped to the parent fragment, so flow fragments under the same parent share one instance;
     * reading it while there is no parent fragment throws IllegalStateException from
     * requireParentFragment.
     */
    val flowViewModel: ArticlePreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Read through on every access, so it always reflects the shared view model's current
     * listener.
     */
    val internalListener
        get() = flowViewModel.internalListener

    /**
     * Returns one or two items: the listen entry only when isListenAvailable is true, and the font
     * entry always. For example, offline with offline listening unsupported yields only the font
     * item.
     */
    open fun createToolItems(): ArrayList<Listener>? {
        val res = AppContext.instance().context.resources
        val items = ArrayList<Listener>()
        val itemListen = Listener(0, R.drawable.ic_volume_up_black_24dp, res.getString(R.string.btn_listen), null, ListenAction(this))
        // Locked whenever offline listening is unsupported, even while online.
        itemListen.locked = !AppContext.instance().listenSettings().isOfflineSupported()
        itemListen.enabled = ConnectivityUtils.isOnline() || AppContext.instance().listenSettings().isOfflineSupported()

        if (isListenAvailable()) items.add(itemListen)
        val itemFont = Listener(0, R.drawable.am_font, res.getString(R.string.btn_font_size), null, FlowDialogHandler(this))
        items.add(itemFont)
        return items
    }

    /**
     * Starts at the first visible row and walks forward past rows that are neither a single
     * article nor an article group. For rows [header, group(a, b), article c] with row 0 visible
     * first, it stops at row 1 and opens a. If no such row is found before the end, nothing is
     * opened.
     */
    fun openFirstArticle() {
        var index = layoutManager.findFirstVisibleItemPosition()
        // Guards against an empty layout and against a position left over from a longer list.
        if (index == RecyclerView.NO_POSITION || index >= adapter.items.size)
            return
        var entity: ArticleItem? = adapter.getItem(index).content
        var isArticle = entity is ArticleFeedItem
        // Stops at the last index, size - 1, so getItem never goes past the end.
        while (!isArticle && entity !is ArticleGroupFeedItem && index < adapter.items.size - 1) {
            index++
            entity = adapter.getItem(index).content
            isArticle = entity is ArticleFeedItem
        }
        if (isArticle) {
            internalListener.openArticle((entity as ArticleFeedItem).article)
            return
        } else if (entity is ArticleGroupFeedItem) {
            val item = (entity as ArticleGroupFeedItem).articles
            // An empty group opens nothing and still ends the search.
            if (item.isNotEmpty())
                internalListener.openArticle((item[0] as ArticleFeedItem).article)
            return
        }
    }

    /**
     * Registered on the root view in onViewCreated and removed in onDestroyView, so it runs after
     * each layout pass of the root while the view exists.
     */
    private val layoutChangeListener = object : RecyclerViewEx.OnLayoutChangedListener {
        override fun onLayoutChanged() {
            // actionWindow is lateinit and may never have been assigned. Reading it unchecked
            // would throw UninitializedPropertyAccessException.
            if (this@FlowFragment::actionWindow.isInitialized == true) {
                if (actionWindow.isShowing) {
                    actionWindow.dismiss()
                    actionWindow.dismiss()
                    InfoDialog(requireContext()).show()
                }
            }
            // Posting puts the task after the current layout pass; once the view is gone, view is
            // null and nothing is posted.
            view?.post(DelayedTask(this@FlowFragment, 1))
        }
    }

    /**
     * The first visible position is read before the adapter is reset and scrolled back to
     * afterwards, so the reload does not leave the reader at the top. Does nothing while
     * recyclerView is null. The cast holds because GridLayoutManager extends LinearLayoutManager.
     */
    fun restoreScrollPosition(listener: TranslatedIntoLabelUpdater?) {
        recyclerView?.let { recyclerView ->
            val manager = recyclerView.layoutManager as LinearLayoutManager?
            val position = manager?.findFirstVisibleItemPosition()

            adapter.retryAction = listener
            adapter.reset(false)

            // position is null only when the list has no layout manager.
            position?.let { pos ->
                if (pos != RecyclerView.NO_POSITION) {
                    recyclerView.layoutManager?.scrollToPosition(pos)
                }
                recyclerView.layoutManager?.scrollToPosition(pos)
            }
        }
    }

    var issue: MyLibraryItem? = null
    /**
     * Set by showBackButton; the search view's onBack navigates back only while it is true.
     */
    protected var hasBackArrow = false

    lateinit var adapter: HomeFeedAdapter
    /** Subscriptions of the view; cleared in onDestroyView. */
    val subscription = CompositeDisposable()
    /**
     * Assigned in onViewCreated; all uses go through safe calls.
     */
    var recyclerView: RecyclerViewEx? = null
    lateinit var toolbar: Toolbar
    lateinit var bottomBar: View
    lateinit var translationDisclaimer: View

    lateinit var homeIcon: ImageView
    lateinit var menuNav: ImageView

    /** The toolbar's menu button that opens the flow's tools (a text view has its own). */
    fun getIssueNavigationView(): View = menuNav

    /** The tools menu (OpenBottomSheetListener) drops down from the menu button that opens it. */
    val popupAnchor: View
        get() = menuNav
    /**
     * Open so subclasses can change the home icon's behaviour. Besides swapping the icon, it sets
     * hasBackArrow, which lets the search view's back action navigate.
     */
    open fun showBackButton(listener: ControlClickListener) {
        hasBackArrow = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(listener)
    }

    lateinit var searchView: SearchView

    /** The header above the list: the icon, title and subtitle of what the list shows. */
    lateinit var headerView: View

    //text view to display toolbar header title
    lateinit var spinner: TextView
    /**
     * Empty or null text uses INVISIBLE rather than GONE, so the toolbar layout keeps the
     * spinner's space.
     */
    fun setSpinnerText(text: String?) {
        spinner.text = text
        spinner.visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
    }

    private lateinit var titleCurrentPosition: TextView

    /**
     * GONE collapses the position line entirely.
     */
    fun hideTitlePosition() {
        titleCurrentPosition.visibility = View.GONE
    }

    /**
     * Created in onViewCreated with two spans; each row's width comes from the span lookup.
     */
    lateinit var layoutManager: GridLayoutManager

    /**
     * Read once, when the fragment object is constructed.
     */
    val config = AppContext.instance().config()

    /**
     * The first and last positions of the range last reported by the scroll listener; an idle
     * event over the same range is skipped.
     */
    protected var lastFirstPosition: Int = 0
    protected var lastLastPosition: Int = 0
    /**
     * Checked with isInitialized before use in layoutChangeListener.
     */
    lateinit var actionWindow: ThemedPopupMenu
    /**
     * Created in onAttach, then paused, resumed and released with the fragment's lifecycle.
     */
    private lateinit var mAlsaNoHelper: AlsaNoHelper
    /**
     * Needs listening enabled in config and either a connection or offline support. For example,
     * offline with offline support and listening enabled gives true.
     */
    fun isListenAvailable(): Boolean {
        return (ConnectivityUtils.isOnline() || AppContext.instance().listenSettings().isOfflineSupported()) && config.listening.isEnabled
    }

    /**
     * Sets the data source's language and resets it. For top news, the reload is also anchored on
     * a feed token near the current position before the adapter is reset.
     */
    override fun setTranslation(translation: Translator.Language) {
        adapter.dataSource.language = translation.iso
        adapter.dataSource.reset()

        if (source == ReadingSource.TopNews) {
            // min = -1 when the first row is visible, and -2 when there is no visible row, which
            // fails the check below.
            val min = layoutManager.findFirstVisibleItemPosition() - 1
            val max = layoutManager.findLastVisibleItemPosition()

            var token: String? = null
            // min is one before the first visible item, so scanning starts at the item above it.
            // At the top of the list scanning starts at the first item.
            if (min >= -1 && max != RecyclerView.NO_POSITION) {
                // The last non-null token in the range wins. For first 5 and last 8, rows 4 to 8
                // are scanned; with tokens on rows 4 and 7, row 7's is kept.
                for (position in Math.max(0, min)..max) {
                    val newerToken = adapter.getItem(position).content?.token
                    if (newerToken != null) {
                        token = newerToken
                    }
                }
            }

            // Both the newer and older tokens get the same value, so loading in either direction
            // starts from that row.
            if (token != null) {
                (adapter.dataSource as HomeFeedSource).newerToken = token
                (adapter.dataSource as HomeFeedSource).olderToken = token
            }
        }

        // The label updater becomes the adapter's retryAction during the reload.
        restoreScrollPosition(TranslatedIntoLabelUpdater(this@FlowFragment, translation))
    }

    /**
     * Returns whatever language was last set on the data source, including by setTranslation.
     */
    override fun getTranslatedLanguageIso(): String? = adapter.dataSource.language

    companion object {
        const val NO_FLAGS = 0x00000000

        @JvmStatic
        fun publish(fragment: FlowFragment, type: ToolModes.ToolType) {
            EventBus.instance.post(ToolModes(type, null))
        }
    }

    /**
     * A non-empty query is cleared and the back press is consumed by returning true; otherwise
     * false leaves the press to the caller.
     */
    override fun handleBack(): Boolean {
        if (!TextUtils.isEmpty(searchView.query)) {
            searchView.setQuery(null, false)
            return true
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // SmartFlow, TextView and any unlisted source share the Articles session.
        val reading = when(source) {
            ReadingSource.SmartFlow,
            ReadingSource.TextView -> ReadingSession("Articles", 1)
            ReadingSource.Search -> ReadingSession("Search", 1)
            ReadingSource.Bookmarks -> ReadingSession("Bookmarks", 1)
            ReadingSource.TopNews -> ReadingSession("Topnews", 1)
            else -> ReadingSession("Articles", 1)
        }
        // startTime is set at attach, so the first measured interval begins before any view
        // exists.
        mAlsaNoHelper = AlsaNoHelper(AppContext.instance().alsaNoStore.get(), reading).apply {
            startTime = System.currentTimeMillis()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.article_flow_default_fragment, group, false)
    }

    /**
     * clear() rather than dispose() leaves the CompositeDisposable able to accept subscriptions if
     * the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        mAlsaNoHelper.release()
        if (recyclerView != null)
            // Detaching the adapter stops the RecyclerView from holding it after the view is
            // destroyed.
            recyclerView?.setAdapter(null)
        subscription.clear()
    }

    override fun onPause() {
        super.onPause()
        mAlsaNoHelper.pause()
    }

    override fun onResume() {
        super.onResume()
        mAlsaNoHelper.resume()
    }

    /**
     * Every lateinit view is bound first, because the listeners set up afterwards read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        spinner = toolbar.findViewById(R.id.toolbar_spinner)
        titleCurrentPosition = toolbar.findViewById(R.id.title_current_position)
        recyclerView = view.findViewById(R.id.list)
        homeIcon = view.findViewById(R.id.homeIcon)
        menuNav = view.findViewById(R.id.menu)
        searchView = view.findViewById(R.id.articleFlowSearchView)
        headerView = view.findViewById(R.id.title_holder)
        translationDisclaimer = view.findViewById(R.id.translation_disclaimer)
        bottomBar = view.findViewById(R.id.bottom)

        toolbar.apply {
            // Zero insets and padding let the custom toolbar content reach both edges.
            setContentInsetsAbsolute(0, 0)
            setPadding(0, 0, 0, 0)
        }

        (view.findViewById<View>(R.id.search_tint_parent) as ViewGroup).addView(searchView.contentView)

        // The hint text depends on whether interest search is enabled in config.
        if (AppContext.instance().config().search.interests) {
            searchView.setHint(view.resources.getString(R.string.publications_stories_interests))
        } else {
            searchView.setHint(view.resources.getString(R.string.publications_stories))
        }

        searchView.setListener(object : SearchView.OnBackListener {
            override fun onBack() {
                if (hasBackArrow) {
                    internalListener.navigateBack()
                }
            }
        })

        // Only SmartFlow and TextView get the bottom tool bar. Hiding it for other sources also
        // skips the bottom bar's layout listener below, which checks visibility.
        if (source == ReadingSource.SmartFlow
            || source == ReadingSource.TextView) {
            view.findViewById<View>(R.id.toolbar_toc).setOnClickListener(PageSliderClickListener(this))
            view.findViewById<View>(R.id.iv_tools_listen).setOnClickListener(RadioClickListener(this))
            view.findViewById<View>(R.id.iv_tools_font).setOnClickListener(ShowNewDialogClickListener(this))
        } else {
            bottomBar.visibility = View.GONE
        }

        // setup main content
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            // Each row supplies its own span count in the two-span grid: cards with spanSize 1
            // pair up two per row. Out-of-range positions default to 2, a full row.
            override fun getSpanSize(position: Int): Int {
                return if (position > -1 && position < adapter.items.size) adapter.getItem(position).spanSize else 2
            }
        }.apply { isSpanIndexCacheEnabled = true }
        layoutManager = object : GridLayoutManager(view.context, 2) {}
        layoutManager.spanSizeLookup = lookup
        recyclerView?.layoutManager = layoutManager

        // Measures what is on screen only when scrolling settles to idle.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val visibleArticles = ArrayList<Article>()
                        val activeArticlePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        var startPos = layoutManager.findFirstVisibleItemPosition()
                        val stopPos = layoutManager.findLastVisibleItemPosition()
                        // Stops when nothing is visible or when the range equals the last one
                        // reported. For example, idle at rows 3 to 6 twice in a row reports only
                        // once.
                        if (startPos == RecyclerView.NO_POSITION || stopPos == RecyclerView.NO_POSITION
                            || (!(lastFirstPosition != startPos || lastLastPosition != stopPos)))
                            return
                        lastFirstPosition = startPos
                        lastLastPosition = stopPos
                        var token: String? = null
                        val report = ArticleReport()
                        val height = recyclerView.height
                        var activeArticle: Article? = null
                        // Walks every visible row; token ends as the last non-null token in the
                        // range.
                        while (startPos <= stopPos) {
                            val item = adapter.getItem(startPos)
                            if (item.content?.token != null) token = item.content?.token
                            if (item.content?.token != null) token = item.content?.token
                            if (item.content is ArticleFeedItem) {
                                val child = layoutManager.findViewByPosition(startPos)
                                if (child != null) {
                                    // share of the list height the card occupies
                                    var ratio = child.height * 1.0f / height

                                    // With a list height of 1000, a card of height 400 at top -100
                                    // gives (400 - 100) / 1000 = 0.3.
                                    if (child.top < 0) { // top part is not in view
                                        ratio = (child.height + child.top) * 1.0f / height
                                    } else if (child.height + child.top > height) { // bottom part is not in view
                                        ratio = (height - child.top) * 1.0f / height
                                    }
                                    val feedItem = item.content as ArticleFeedItem
                                    val article = feedItem.article
                                    visibleArticles.add(article)
                                    if (activeArticlePosition == startPos)
                                        activeArticle = article

                                    val text: TextView? = child.findViewById(R.id.description)
                                    // share of the article text shown in the card description
                                    var lastLineRatio = 0f
                                    if (text != null && text.layout != null) {
                                        // The character offset where the description's last
                                        // laid-out line ends, which is the number of characters
                                        // shown.
                                        lastLineRatio = text.layout.getLineEnd(text.layout.lineCount - 1) * 1.0f
                                        // article.ratio caches the article's total character count
                                        // and is computed only while it is 0. An IOException is
                                        // logged and leaves whatever sum had been reached.
                                        if (article.ratio == 0f) try {
                                            for (block in article.collectText(true, true, false)) {
                                                article.ratio += (block?.toString()?.length ?: 0).toFloat()
                                            }
                                        } catch (e: IOException) {
                                            Logger.logException(e)
                                        }

                                        // For example, 300 shown out of 1200 gives 0.25. A total
                                        // still at 0 gives Infinity, which Math.min clamps to 1,
                                        // or NaN when no characters were shown.
                                        lastLineRatio /= article.ratio
                                    }

                                    // The shown-text share is capped at 1, and the screen share is
                                    // the ratio computed above.
                                    val ai = ArticleReport.ArticleItem(article.rootTitle,
                                        Math.min(1f, lastLineRatio),
                                        ratio,
                                        false,
                                        article.author,
                                        article.description,
                                        article.rawJson)
                                    report.items.add(ai)
                                    // Each reported article is also added to the app-wide article
                                    // history.
                                    AppContext.instance().articleHistory.get().add(article)
                                }
                            }
                            startPos++
                        }
                        // submit runs before report and startTime are overwritten, so anything it
                        // reads from them still belongs to the previous range.
                        mAlsaNoHelper.submit()
                        mAlsaNoHelper.report = report
                        mAlsaNoHelper.startTime = System.currentTimeMillis()

                        // fall back to the middle visible article if none is active
                        var interestingArticle = activeArticle
                        if (interestingArticle == null && !visibleArticles.isEmpty())
                            // Uses the middle index: 5 visible gives index 2, and 4 visible also
                            // gives index 2.
                            interestingArticle = visibleArticles[(visibleArticles.size / 2f).toInt()]

                        // Casts routerFragment to FlowRouterFragment and acts on whichever
                        // fragment is on the router's top.
                        if (source == ReadingSource.SmartFlow && interestingArticle != null) {
                            val router = routerFragment as FlowRouterFragment
                            val fragment = router.topBaseFragment
                            if (fragment == this@FlowFragment) {
                                router.viewModel.article = interestingArticle
                            }
                            // update article/page meta data in article text flow
                            if (fragment is IssueTextFragment) {
                                val articlePage = interestingArticle.thumbnail.pageNumber
                                if (fragment.currentPageNumber != articlePage) {
                                    // true when moving to a later page, for example from page 3 to
                                    // page 5.
                                    val direction = articlePage > fragment.currentPageNumber
                                    fragment.currentPageNumber = articlePage
                                    fragment.pagePreview.showPage(interestingArticle, "", direction, true)

                                    // update header
                                    val issue = fragment.issue
                                    if (issue != null) {
                                        fragment.toolbarCurrentPosition.visibility = View.VISIBLE
                                        val layout = issue.issueLayout
                                        if (layout != null) {
                                            // Formats as "date · page text". currentPage is
                                            // 1-based, so currentPage 1 reads page-list index 0,
                                            // and downloadCount fills the page text's second
                                            // argument.
                                            fragment.toolbarCurrentPosition.text = String.format(
                                                "%1\$s · %2\$s",
                                                issue.getIssueInfo().formatDate(fragment.getString(R.string.date_format_1), java.util.Locale.getDefault()),
                                                String.format(fragment.getString(R.string.title_page),
                                                    (layout.getPageList(false)!![issue.currentPage - 1] as Page).pageNumber,
                                                    issue.downloadCount))
                                        } else {
                                            fragment.toolbarCurrentPosition.text = null
                                        }
                                    }
                                }
                            }
                        }
                        // For top news, the last token seen is sent by PUT. Errors are turned into
                        // completion, and the call is not added to subscription, so onDestroyView
                        // does not cancel it.
                        if (source == ReadingSource.TopNews && token != null) {
                            val req = JsonObject()
                            req.addProperty("token", token)
                            val rq = ApiRequest(AppContext.instance().serviceManager().activeService(), "v1/homefeed/token")
                            rq.body = req.toString()
                            rq.put()
                                .ignoreElement()
                                .onErrorComplete()
                                .subscribe()
                        }
                    } catch (e: Exception) {
                        // Any failure ends this pass after lastFirstPosition and lastLastPosition
                        // were updated, so the same range is not retried until it changes.
                        Logger.error(e)
                    }
                }
            }
        })

        if (source == ReadingSource.TopNews)
            // Top news alone also gets the preload listener.
            recyclerView?.addOnScrollListener(ScrollPreloadListener())

        recyclerView?.apply {
            // Zero spacing leaves all gaps to the row layouts themselves.
            this.addItemDecoration(SpacingDecoration().apply {
                horizontalSpacing = 0
                verticalSpacing = 0
            })
        }

        menuNav.setOnClickListener(OpenBottomSheetListener(this))
        // A click listener makes these views clickable, so taps on them are consumed instead of
        // reaching views beneath.
        view.findViewById<View>(R.id.root).setOnClickListener(NoOpClickListener())
        view.findViewById<View>(R.id.tv_empty_data_placeholder).setOnClickListener(NoOpClickListener())
        // The back arrow is always shown for this base layout; overrides of showBackButton can
        // change that.
        showBackButton(ControlClickListener(this))
        if (bottomBar.visibility == View.VISIBLE)
            // Removes itself on the first call, so it runs once, after bottomBar has a real
            // height. At density 3, 4dp is 12px, so a height of 168px gives a hide y of -(168 -
            // 12) = -156.
            bottomBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@FlowFragment.bottomBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    // save current and compensated show/hide animation y - values
                    this@FlowFragment.bottomBar.setTag(R.id.view_tag_anim_show_y, DensityUtils.dpToPx(4))
                    this@FlowFragment.bottomBar.setTag(R.id.view_tag_anim_hide_y, -(this@FlowFragment.bottomBar.height - DensityUtils.dpToPx(4)))
                }
            })

        val showOriginal = this.translationDisclaimer.findViewById<TextView>(R.id.tv_show_original)
        // Setting paintFlags to only the underline flag replaces any flags already on the paint.
        showOriginal.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        showOriginal.setOnClickListener(ClearTranslationListener(this))
        this.translationDisclaimer.findViewById<View>(R.id.iv_translated_info).setOnClickListener(
            TranslationDisclaimerListener(
                view,
                this
            )
        )
        view.findViewById<View>(R.id.search).setOnClickListener(NavigationClickListener(this))

        // Removed in onDestroyView.
        view.addOnLayoutChangeListener(layoutChangeListener)

        // Every row is redrawn on the main thread when the text scale changes; the subscription is
        // cleared with the view.
        subscription.add(EventBus.instance.observe(TextScaler.TextScaleEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HubRefreshHandler { _: TextScaler.TextScaleEvent -> recyclerView?.adapter?.notifyDataSetChanged() }))

        // Both search settings are applied after all the other views are bound.
        searchView.setResetTextOnBack(true)
        searchView.setOnQueryTextListener(QueryTextListener())
    }

    /**
     * A submitted query opens its results as a new flow of the router; typing alone does nothing.
     */
    inner class QueryTextListener : SearchView.OnQueryListener {
        /**
         * Typing alone triggers nothing.
         */
        override fun onQueryTextChanged(text: String?) {
        }

        override fun onQueryTextSubmit(query: String?) {
            // An empty or null query is ignored, as is a router that is not a FlowRouterFragment,
            // because of the safe cast.
            if (TextUtils.isEmpty(query)) return
            val router = routerFragment as? FlowRouterFragment ?: return
            // The results flow reuses the router's service.
            router.pushFlowFragment(SearchResultsFragment(router.service, QueryPayload(query)))
        }
    }
}
