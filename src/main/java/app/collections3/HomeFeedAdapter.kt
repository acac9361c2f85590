/*
 * Shows a paged article feed in a RecyclerView and keeps the row list, the loading and footer rows
 * and the RxJava subscriptions that fill it. fetchItems loads from the BaseFeed on an io worker
 * and hands results, on the main thread, to callback objects built with this adapter. buildItems,
 * decorateItems and setSpans are the open methods that turn a page of ArticleItems into ListItem
 * rows, view types and grid spans. Binding a row near the end posts a prefetch, the companion's
 * SpanSizeLookup reads each row's spanSize, and detaching from the RecyclerView clears the
 * subscriptions.
 */
package app.collections3

import io.reactivex.android.schedulers.AndroidSchedulers
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.ReadingSource
import app.articlepreview.BaseFeedViewHolder
import app.articlepreview.FeedViewHolderFactory
import app.articlepreview.ShowMoreViewHolder
import app.feed.ArticleFeedItem
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import app.feed.HomeFeedSectionFeedItem
import app.feed.PageSetModel
import app.layout2.Article
import app.reading.helpers.PageFitter
import app.settings.dialogs.ErrorHandler
import app.sorting.api.SortOrder
import cards.ArticleCardLayout
import app.di3.AppContext
import display.DensityUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import feed.BaseFeed
import feed.CategoryFeed
import feed.IssueArticleFlow
import feed.SearchFeed2
import lanrirel.HomeFeedListener
import io.reactivex.internal.functions.Functions
import items.GenericItem
import items.ListItem
import items.PageItem
import items.SectionItem
import items.SpecialItem
import items.SpecialItemMinus3
import items.SpecialItemMinus4
import app.articlepreview.ArticleViewHolderBase
import logging.Logger
import io.reactivex.schedulers.Schedulers
import app.observers.CallbackObserver
import app.feedlayout.SectionLayout
import io.reactivex.internal.operators.observable.ObservableMap
import java.util.ArrayList
import java.util.LinkedList

open class HomeFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once in the constructor from the app context's screen width and orientation. In
     * section mode buildItems reads its layoutsByType and layoutIndex and calls its fillSection.
     */
    var sectionLayout: SectionLayout

    @JvmField val refreshAction: Runnable?

    val placeholderBlock: ArticleItem?

    constructor(
            feed: BaseFeed,
            listener: HomeFeedListener,
            cardLayout: ArticleCardLayout?,
            pageFitter: PageFitter,
            readingSource: ReadingSource,
            runnable: Runnable?
    ) : this(feed, FeedViewHolderFactory(), listener, cardLayout, pageFitter, readingSource, true, runnable, null, null)

    /**
     * bindItem posts a prefetch once fewer than this many rows remain after the bound position.
     * For example, with 50 rows, binding position 31 leaves 19, which is below 20. addFooterItem
     * adds a footer only when this is negative, so at the default of 20 no footer row is added.
     */
    var prefetchThreshold = 20

    /** The height of the last measured row; -1 until a row is measured again. */
    var lastHeight = -1

    /**
     * Items held back between pages in section mode. buildItems places them in front of the next
     * page, clears the list, then refills it with whatever hiddenItems holds after the section
     * fills. clear() empties it together with the rows.
     */
    val pendingData = arrayListOf<ArticleItem>()

    /**
     * The rows the RecyclerView shows. Positions in the notify calls are indexes into this list,
     * and a loading row is looked for only at the last position.
     */
    val items = LinkedList<ListItem>()

    /**
     * Holds each fetch's observer. It is cleared when the adapter is detached from its
     * RecyclerView, which disposes loads still running and leaves the composite usable for later
     * fetches.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    val pageSubject = PublishSubject.create<Pair<Int, Int>>()

    /**
     * The feed that pages are loaded from and that removeItem and reset also change. Its hasMore()
     * gates fetching and its service gates binding.
     */
    val dataSource: BaseFeed


    /**
     * Creates a holder for each view type in onCreateViewHolder.
     */
    val viewHolderFactory: FeedViewHolderFactory

    /**
     * The listener, card layout, page fitter and feed mode below are handed to every bind.
     * blockFactory also picks an article's default mainMedia and gives the page width that
     * decorateItems stores in sortOrder.
     */
    val actionHandler: HomeFeedListener
    val sharedHelper: ArticleCardLayout?
    var blockFactory: PageFitter
    /**
     * Selects the buildItems branch and whether decorateItems changes anything. Together with
     * tablet detection, it also decides whether section mode applies.
     */
    val feedMode: ReadingSource
    @JvmField var retryAction: Runnable? = null

    /** True while a page of the feed is being fetched. */
    var loading = false

    /** While set, removing the loading row does not notify the RecyclerView (ErrorHandler). */
    @JvmField
    var suppressNotify = false


    /**
     * Main constructor. The shorter one passes a new FeedViewHolderFactory, shouldRefresh true,
     * its runnable as retryAction and no refreshAction or placeholder. Fields are set before
     * refresh() so the fetch it starts can read them. Because refresh is open and runs here, an
     * override executes before a subclass's own properties are initialized.
     */
    constructor(feed: BaseFeed, viewHolderFactory: FeedViewHolderFactory, clickListener: HomeFeedListener, cardConfig: ArticleCardLayout?, pageFitter: PageFitter, feedMode: ReadingSource,
                shouldRefresh: Boolean, retryAction: Runnable?, refreshAction: Runnable?, placeholderBlock: ArticleItem?) {

        dataSource = feed
        this.viewHolderFactory = viewHolderFactory
        this.actionHandler = clickListener
        sharedHelper = cardConfig
        blockFactory = pageFitter
        this.feedMode = feedMode
        this.retryAction = retryAction
        this.refreshAction = refreshAction
        this.placeholderBlock = placeholderBlock


        val ctx = AppContext.getInstance().context
        val screenWidth = DensityUtils.getScreenSize(ctx).x
        val layoutOrientation = ctx.resources.configuration.orientation
        sectionLayout = SectionLayout(ctx, screenWidth, layoutOrientation)
        // Row ids come from ListItem.id through getItemId, falling back to NO_ID for rows without
        // one.
        setHasStableIds(true)

        if (shouldRefresh) {
            refresh()
        }
    }

    /**
     * Appends a loading row at the end, removing an existing one first so only one is kept. An
     * empty list gets a SpecialItemMinus3; otherwise it gets a SpecialItem, which is the type
     * hasLoadingItem checks for. A failed insert notification is logged, and the row stays in
     * items.
     */
    fun addLoadingItem() {

        if (hasLoadingItem()) {
            removeLoadingItem()
        }

        if (items.isEmpty()) {
            items.add(SpecialItemMinus3(null))
        } else {
            items.add(SpecialItem(null))
        }

        try {
            notifyItemInserted(items.size - 1)
        } catch (e: Exception) {
            Logger.log(e)
        }
    }

    /**
     * Drops the loading row, then appends a SpecialItemMinus4 footer only if prefetchThreshold is
     * negative and the feed reports no more data. With the default threshold of 20, only the
     * removal happens.
     */
    fun addFooterItem() {

        if (hasLoadingItem()) {
            removeLoadingItem()
        }

        // add footerViewItem
        if (prefetchThreshold < 0 && !dataSource.hasMore()) {
            items.add(SpecialItemMinus4(null))
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Empties the rows and held-back items without notifying the RecyclerView; reset(false)
     * follows it with notifyDataSetChanged.
     */
    open fun clear() {
        items.clear()
        pendingData.clear()
    }

    /**
     * Turns one page of feed items into rows; the branch depends on feedMode and isSectionMode.
     * Only the section branch reads the current row count or reads and changes pendingData.
     * textQuery and articleKeywords are used only by the flow branch, and there only when the feed
     * is not a SearchFeed2.
     */
    fun buildItems(response0: List<ArticleItem>, textQuery: String?, articleKeywords: ArrayList<String>?): ArrayList<ListItem> {

        val dataSource = dataSource

        // SmartFlow, or Bookmarks without the section layout
        if (feedMode == ReadingSource.SmartFlow ||
                (feedMode == ReadingSource.Bookmarks && !DensityUtils.isTablet())
        ) {
            // Plain wrapping: no layout is chosen and no view type is set here.
            return ArrayList<ListItem>(response0.map { article -> ListItem(article) })
        }

        // ON BOOKMARKED LAYOUT
        if (feedMode == ReadingSource.Bookmarks) {
            // Tablet bookmarks. Type 2 articles without a mainMedia get a default one from
            // blockFactory, and type 2 articles become PageItems of view type 2. Page sets that
            // are not type 2 become GenericItems. Everything else, including type 2 items that are
            // not ArticleFeedItems, stays a plain ListItem.
            val preProcessedItems = ArrayList<ListItem>(response0.size)
            for (feedItem in response0) {
                if (feedItem.type == 2) {
                    if (feedItem is ArticleFeedItem) {
                        val article = feedItem.article
                        if (article.mainMedia == null) {
                            article.mainMedia = blockFactory.selectLayout(article)
                        }

                        val item = PageItem(feedItem)
                        item.setViewType(2)
                        preProcessedItems.add(item)
                        continue
                    }
                } else if (feedItem is PageSetModel) {
                    preProcessedItems.add(GenericItem(feedItem))
                    continue
                }

                preProcessedItems.add(ListItem(feedItem))
            }
            return preProcessedItems
        }

        // process as section
        if (isSectionMode) {

            // At most one row exists, for example only the loading row, so the page is treated as
            // the first.
            val isFirstPage = items.size <= 1
            var hasBreakingNews = false
            for (feedItem in response0) {
                if (feedItem.type == 6) {
                    hasBreakingNews = true
                }
            }

            // Category ordering applies only to the first page of a CategoryFeed and is looked up
            // for the current orientation. A missing entry gives an empty list, which turns
            // ordering off just like null.
            val categoryOrder: List<Int>?

            if (dataSource is CategoryFeed && isFirstPage) {

                val section = dataSource.categoryId

                val orientation = AppContext.getInstance().context.resources.configuration.orientation

                val categories = section.categoryOrders[orientation]
                categoryOrder = categories ?: ArrayList<Int>()

            } else {
                categoryOrder = null
            }

            val hiddenItems = ArrayList<ArticleItem>()
            val articleList = ArrayList<ArticleItem>()

            // Held-back items from the previous page go first, so the indexes below run over the
            // combined list.
            articleList.addAll(pendingData)

            articleList.addAll(response0)

            pendingData.clear()

            // Set when the page has any type 6 item or the feed is an IssueArticleFlow; it is
            // passed to both editor-pick fills.
            val doMapEditorPicks = hasBreakingNews || dataSource is IssueArticleFlow

            val layout = sectionLayout

            val processed = ArrayList<ListItem>()

            var i = 0
            // Walks the combined list once. Items that are not type 2 are emitted one by one, and
            // each run that starts with a type 2 item goes to category sections, the two section
            // fills, or both.
            while (i < articleList.size) {
                val type = articleList[i].type
                if (type != 2) {
                    // items of type 9 are skipped
                    if (type != 9) {
                        processed.add(ListItem(articleList[i]))
                    }
                    i++
                    continue
                }

                // group consecutive items of types 2 and 9
                var j = i
                // j ends on the first item after the run of types 2 and 9, or at the list size.
                // For example, types [2, 9, 2, 6] starting from i = 0 give j = 3.
                while (j < articleList.size &&
                        (
                                articleList[j].type == 2 ||
                                        articleList[j].type == 9
                                )
                ) {
                    j++
                }

                var headline: HomeFeedSectionFeedItem? = null
                // The item right after the run becomes the fills' headline when it is a
                // HomeFeedSectionFeedItem. It is still emitted as its own row when the loop
                // reaches it, unless category grouping has already moved i past it.
                if (articleList.size > j && articleList[j] is HomeFeedSectionFeedItem) {
                    headline = articleList[j] as HomeFeedSectionFeedItem
                }

                // The copy runs from i to the end of the whole list, not just to j, so category
                // sections can take items beyond this run and i may end up past j.
                if (categoryOrder != null && !categoryOrder.isEmpty()) {
                    // This copies articleList from index i on, so pops start at index i.
                    // Afterwards i is advanced by the number of items popped.
                    val subList = LinkedList(articleList.subList(i, articleList.size))

                    val total = subList.size

                    val categorySectionList = ArrayList<ListItem>()

                    var consumed = 0
                    var allMatched = true

                    // Each ordered type becomes one SectionItem as long as its SortOrder, found in
                    // the current layout, accepts the remaining items. Example: with order [A, B]
                    // and 10 items, if A accepts and counts 3 and B accepts and counts 4, the
                    // result is two sections and consumed is 7. i then moves on by 7, and any rest
                    // before j goes to the fills below.
                    for (sortOrderType in categoryOrder) {
                        val content = ArrayList<ArticleFeedItem>()

                        // find appropriate content
                        var criteria: SortOrder? = null

                        // Takes the first SortOrder of the wanted type across all groups of the
                        // layout at layoutIndex. If none is found, criteria stays null and the
                        // ordering ends below.
                        val byType = layout.layoutsByType[layout.layoutIndex]
                        if (byType != null) {

                            lop@ for (group in byType) {
                                for (order in group.sortOrders) {
                                    if (order.type == sortOrderType) {
                                        criteria = order
                                        break@lop
                                    }
                                }
                            }
                        }

                        if (criteria != null && criteria.apply(subList)) {
                            // Pops from the front up to count() items, stopping early when the
                            // copy runs out.
                            while (content.size < criteria.count() && !subList.isEmpty()) {
                                val feedItem2 = subList.pop() as ArticleFeedItem?
                                if (feedItem2 != null) {
                                    content.add(feedItem2)
                                    consumed++
                                }
                            }
                            val groupFeedItem = ArticleGroupFeedItem(sortOrderType, content)
                            val section = SectionItem(groupFeedItem)
                            categorySectionList.add(section)
                            ArrayList<ArticleItem>()
                            continue
                        }

                        // append only filled collections
                        processed.addAll(categorySectionList)

                        // fill the rest with the current layout
                        val secondPass = ArrayList<ArticleItem>()

                        // Reached on the first type that has no matching SortOrder or is not
                        // accepted. Sections built so far are emitted, and every remaining copied
                        // item goes to fillSection with the current layout index. consumed becomes
                        // total, so i jumps to the end of the list and the loop ends.
                        layout.fillSection(processed, layout.layoutIndex, secondPass, subList, null, false)

                        consumed = total
                        allMatched = false
                        break
                    }

                    if (allMatched) {
                        // append only filled collections
                        processed.addAll(categorySectionList)
                    }

                    i += consumed
                }

                // Whatever is left of the run (all of it without category ordering) is filled
                // twice, with layout indexes 1 and 2, from the same list of type 2 items. Type 9
                // items in the run are dropped here.
                if (i < j) {
                    val range = articleList.subList(i, j)
                    val editorPicks = ArrayList<ArticleItem>()
                    for (articleItem in range) {
                        if (articleItem.type == 2) {
                            editorPicks.add(articleItem)
                        }
                    }
                    layout.fillSection(processed, 1, editorPicks, hiddenItems, headline, doMapEditorPicks)
                    layout.fillSection(processed, 2, editorPicks, hiddenItems, headline, doMapEditorPicks)
                    i = j // continue from j position
                }
            }

            // hiddenItems is passed to every editor-pick fill; whatever it holds now is carried
            // into the next page through pendingData.
            pendingData.addAll(hiddenItems)
            return processed


        } else {
            // parse as flow layout
            val items = ArrayList<ListItem>(response0.size)
            // Flow layout. Type 2 articles get a default mainMedia when none is set and become
            // PageItems carrying search text.
            for (article in response0) {
                if (article.type == 2 && article is ArticleFeedItem) {
                    val feedItem = article.article
                    if (feedItem.mainMedia == null) {
                        feedItem.mainMedia = blockFactory.selectLayout(feedItem)
                    }
                    // A SearchFeed2 supplies its own query, and keywords are left unchanged. Other
                    // feeds take textQuery and articleKeywords, which may be null.
                    if (dataSource is SearchFeed2) {
                        feedItem.searchQuery = dataSource.params.query
                    } else {
                        feedItem.searchQuery = textQuery
                        feedItem.keywords = articleKeywords
                    }
                    items.add(PageItem(article))
                } else {
                    items.add(ListItem(article))
                }
            }
            return items
        }

    }

    final override fun getItemCount(): Int {
        return items.size
    }

    /**
     * With stable ids on, a row whose ListItem has no id reports NO_ID.
     */
    final override fun getItemId(position: Int): Long {
        return (items[position] as ListItem).id ?: RecyclerView.NO_ID
    }

    /**
     * -2 is what onCreateViewHolder then receives for rows without a type.
     */
    final override fun getItemViewType(position: Int): Int {
        return (items[position] as ListItem).type ?: -2
    }

    /**
     * Only the first match is removed. Articles match on rootTitle but are removed from the feed
     * by title, while page sets match and are removed by their id (the bookmark id).
     */
    fun removeItem(title: String) {

        var itemToRemove: ListItem? = null
        for (listItem in items) {
            val content = listItem.content
            if (content is ArticleFeedItem) {
                val article = content.article
                if (article.rootTitle == title) {
                    dataSource.removeArticle(article.title)
                    itemToRemove = listItem
                    break
                }
            } else if (content is PageSetModel) {
                val name = content.pageSet.id
                if (name == title) {
                    dataSource.removeArticle(name)
                    itemToRemove = listItem
                    break
                }
            }
        }
        if (itemToRemove != null) {
            // The index is read before removal so the notification names the row's old position.
            // When nothing matches, neither the feed nor the rows change.
            val position = items.indexOf(itemToRemove)
            items.remove(itemToRemove)
            notifyItemRemoved(position)

        }
    }

    /**
     * Returns null for positions outside the rows, or for rows that hold neither an article nor a
     * group. For a group, the first article stands for the whole row.
     */
    fun getArticleAt(position: Int): Article? {

        var article: Article? = null
        if (position in 0 until items.size) {
            val listItem = items[position] as ListItem
            val feedItem = listItem.content
            if (feedItem is ArticleFeedItem) {
                article = feedItem.article
            } else if (feedItem is ArticleGroupFeedItem) {
                article = feedItem.articles[0].article
            }
        }

        return article
    }

    /**
     * Finds the row of an article by title, checking single articles and every member of a group.
     * 0 is returned for a null argument, for no match, and for a match in the first row alike.
     */
    fun indexOfArticle(article: Article?): Int {

        if (article == null) {
            return 0
        }

        var index = 0
        while (index < items.size) {
            val listItem = items[index] as ListItem
            val feedItem = listItem.content
            if (feedItem is ArticleFeedItem && article.title == feedItem.article.title) {
                break
            } else if (feedItem is ArticleGroupFeedItem) {
                for (articleItem in feedItem.articles) {
                    if (article.title == articleItem.article.title) {
                        return index
                    }

                }
            }
            index++
        }

        return if (index < items.size) {
            index
        } else {
            0
        }
    }

    fun getItem(position: Int): ListItem {
        return items[position]
    }

    /**
     * True only when the last row is a SpecialItem; an empty list has none.
     */
    fun hasLoadingItem(): Boolean {
        if (items.size > 0) {
            val listItem = items[items.size - 1]
            return listItem is SpecialItem
        }

        return false
    }

    /**
     * Section layout is used on tablets for every mode except Search, though buildItems handles
     * SmartFlow and Bookmarks before checking it.
     */
    open val isSectionMode: Boolean
        get() = DensityUtils.isTablet() && feedMode != ReadingSource.Search


    /**
     * Starts a non-appending fetch, which sets loading and shows a loading row when it runs.
     */
    @Synchronized
    open fun refresh() {
        fetchItems(false, false)
    }

    /**
     * Starts a load only when hideLoadingItem is set, or when no load is running and
     * dataSource.hasMore() is false; otherwise nothing happens. A non-append fetch sets loading
     * and, unless hideLoadingItem is set, adds the loading row; an append fetch touches neither.
     * Synchronized on the adapter, like refresh, so the check and the loading update happen
     * together.
     */
    @Synchronized
    fun fetchItems(hideLoadingItem: Boolean, append: Boolean) {

        if ((!loading && !dataSource.hasMore()) || hideLoadingItem) {

            if (!append) {
                loading = true

                if (!hideLoadingItem) {
                    addLoadingItem()
                }
            }

            // subscribe to new data
            val background = Schedulers.io()
            // Loading and mapping run on the background worker. Results then pass through
            // FeedItemsDecorator and FeedSpanAssigner and are delivered on the main thread.
            val source = dataSource.load()
                .subscribeOn(background)
                .map(FeedItemsMapper(this))
                .observeOn(background)
            val results = ObservableMap(ObservableMap(source, FeedItemsDecorator(this)), FeedSpanAssigner(this))
                .observeOn(AndroidSchedulers.mainThread())
            // FeedPageConsumer receives each result along with the append flag. ErrorHandler,
            // built with 2 and this adapter, receives errors, and completion does nothing.
            val observer = CallbackObserver(
                    FeedPageConsumer(this, append),
                    ErrorHandler(2, this),
                    Functions.EMPTY_ACTION
            )
            results.subscribe(observer)
            // Stored so onDetachedFromRecyclerView can dispose the load.
            disposables.add(observer)

        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindItem(position, holder as BaseFeedViewHolder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Disposing first stops results from reaching this adapter once it is detached; the feed's
        // onAttached() is called after that.
        disposables.clear()

        this.dataSource.onAttached()

        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Leaves the holder with its parallax placeholder hidden and mLastHeight at -1, the same
     * not-measured value that lastHeight uses.
     */
    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as BaseFeedViewHolder
        super.onViewDetachedFromWindow(viewHolder)

        // hide parallax placeholder
        viewHolder.paralaxPlaceholder?.visibility = View.GONE
        viewHolder.mLastHeight = -1
    }

    /** The recycled holder drops what its last bind set up (requests, images), see unbind. */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as BaseFeedViewHolder).unbind()
    }

    /**
     * Binds only when the feed has a service and the row has content; otherwise the holder is left
     * as it was and no prefetch is posted. The holder is cast to ArticleViewHolderBase for the
     * bind, so every view type that has content must produce such a holder.
     */
    open fun bindItem(position: Int, viewHolder: BaseFeedViewHolder) {

        val service = dataSource.service

        val feedItem = (items[position] as ListItem).content

        if (service != null && feedItem != null) {

            (viewHolder as ArticleViewHolderBase<ArticleItem>).bind(
                    service,
                    feedItem,
                    actionHandler,
                    sharedHelper,
                    blockFactory,
                    feedMode
            )


            // prefetch
            if (items.size - position < prefetchThreshold) {
                // Posting to the item view runs FeedPrefetchRunnable after the current bind rather
                // than inside onBindViewHolder. Binds near the end while a load is running post
                // nothing.
                if (!loading) {
                    viewHolder.itemView.post(FeedPrefetchRunnable(this))
                }

            }
        }

        // A ShowMoreViewHolder gets a new click listener on each bind, even when the bind above
        // was skipped.
        if (viewHolder is ShowMoreViewHolder) {
            viewHolder.showMoreButton?.setOnClickListener(
                    ShowMoreClickListener(
                            this
                    )
            )
        }
    }

    /**
     * viewType is what getItemViewType returned, which is -2 for rows with no type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFeedViewHolder {
        return viewHolderFactory.createViewHolder(parent, viewType) as BaseFeedViewHolder
    }

    /**
     * Both branches clear the feed's data and articles and reset it. dirty false also clears the
     * rows and pendingData, redraws the empty list and fetches with a loading row. dirty true
     * keeps the rows on screen and fetches in append mode, which neither sets loading nor adds a
     * loading row.
     */
    fun reset(dirty: Boolean) {

        val dataSource = this.dataSource

        if (!dirty) {
            // force clear all content
            clear()

            // clear data in feed
            dataSource.data.clear()
            dataSource.articles.clear()
            dataSource.reset()
            notifyDataSetChanged()

            fetchItems(false, false)
        } else {
            // clear data in feed
            dataSource.data.clear()
            dataSource.articles.clear()
            dataSource.reset()

            fetchItems(false, true)
        }
    }

    /**
     * Removes whatever row is last, so callers check hasLoadingItem first, as addLoadingItem,
     * addFooterItem and removeLoadingItemIfPending do.
     */
    fun removeLoadingItem() {
        val pos = items.size - 1
        items.removeAt(pos)
        try {
            if (!suppressNotify) notifyItemRemoved(pos)
        } catch (e: Exception) {
            Logger.log(e)
        }

        // When a single row remains, the whole list is redrawn in addition to the removal notice.
        if (items.size == 1) {
            notifyDataSetChanged()
        }
    }

    /**
     * Removes the loading row only while a load is marked running and the last row is a
     * SpecialItem.
     */
    fun removeLoadingItemIfPending() {
        if (loading && hasLoadingItem()) {
            removeLoadingItem()
        }
    }

    /**
     * Gives each row its width in the feed's 2-span grid: the paired view type 1 rows of
     * decorateItems take one span each, every other row the full width.
     */
    open fun setSpans(result: MutableList<ListItem>): List<ListItem> {
        for (item in result) {
            item.spanSize = if (item.viewType == 1) 1 else 2
        }
        return result
    }

    /**
     * Sets view types and widths for tablet-style pages; SmartFlow and Bookmarks rows pass through
     * unchanged. The list is changed in place and returned.
     */
    open fun decorateItems(processed: List<ListItem>): List<ListItem> {

        val feedMode = this.feedMode
        if (feedMode != ReadingSource.SmartFlow
            &&
            feedMode != ReadingSource.Bookmarks
        ) {
            var singlePhotoRule = false
            for (i in processed.indices) {

                val item: ListItem
                val prevItem: ListItem?

                prevItem = if (i > 0) {
                    processed[i - 1]
                } else {
                    null
                }

                item = processed[i]

                // A PageItem right after a type 10 or 12 row is forced to full width (view type 2)
                // with defaultType 101.
                if (item is PageItem &&
                    prevItem != null &&
                    (prevItem.type == 10 || prevItem.type == 12)
                ) {
                    item.setViewType(2)
                    item.defaultType = 101
                }


                // Half-width rows (view type 1) are kept only in pairs. singlePhotoRule flips on
                // for the first of a pair and off for the second. A view type 1 row that would
                // start a pair but is last, or is followed by a view type 2 row, becomes 2.
                // Example: view types [1, 1, 1, 2] become [1, 1, 2, 2], and [1, 2] becomes [2, 2].
                if (item.viewType == 1) {
                    if (i == processed.size - 1) {
                        if (!singlePhotoRule) {
                            item.setViewType(2)
                        }
                    } else if (item.viewType == 1) {
                        val nextItem = processed[i + 1]
                        if (nextItem.viewType == 2 && !singlePhotoRule) {
                            item.setViewType(2)
                        } else {
                            singlePhotoRule = !singlePhotoRule
                        }
                    }

                } else {
                    // Any other view type ends a pair.
                    singlePhotoRule = false
                }
            }

            // pair adjacent items of view type 1 and size page items
            var position = 0
            // Second pass over the result. Each view type 1 PageItem followed by a view type 1 row
            // is treated as a pair, and both are skipped. View type 2 PageItems get the full page
            // width as sortOrder.
            while (position < processed.size) {

                val listItem = processed[position]

                if (listItem is PageItem) {
                    val type = listItem.viewType
                    val content = listItem.content

                    // Both contents are cast to ArticleFeedItem, so the paired rows must hold
                    // articles.
                    if (type == 1 && position < processed.size - 1) {
                        val next = position + 1
                        if (processed[next].viewType == 1) {
                            val firstItem = content as ArticleFeedItem
                            val secondItem = processed[next].content as ArticleFeedItem

                            // The first of a pair is marked bookmarked and the second is not.
                            firstItem.bookmarked = true
                            secondItem.bookmarked = false

                            val firstArticle = firstItem.article
                            if (firstArticle.getCaption(true) != null) {
                                val secondArticle = secondItem.article
                                if (secondArticle.getCaption(true) != null) {
                                    val firstCaption = firstArticle.getCaption(true)!!.text
                                    val secondCaption = secondArticle.getCaption(true)!!.text
                                    val width = blockFactory.pageWidth

                                    // Only when both articles have a caption does each get half
                                    // the page width and layout 1. For example, a width of 1201
                                    // gives 600 to each.
                                    firstItem.sortOrder = width / 2
                                    secondItem.sortOrder = width / 2
                                    firstItem.layout = 1
                                    secondItem.layout = 1
                                }
                            }

                            position = next + 1 // Skip
                            continue
                        }
                    }

                    if (type == 2) {
                        (content as ArticleFeedItem).sortOrder = blockFactory.pageWidth
                    }
                }

                position++
            }
        }

        return processed
    }



    companion object {
        /**
         * The span of each row in a grid of [columns] columns. On a tablet layout a row takes its
         * share of the width (ListItem.spanSize out of the feed's 2), so paired rows sit side by
         * side; otherwise, and for positions outside the list, a row takes the full width.
         */
        @JvmStatic
        fun spanSize(tabletLayout: Boolean, adapter: HomeFeedAdapter, columns: Int): GridLayoutManager.SpanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (!tabletLayout || position !in 0 until adapter.items.size) {
                        return columns
                    }
                    // A spanSize of 1 on a 4-column grid gives 2 columns, and on 3 columns gives 3
                    // * 1 / 2 = 1. On 1 column the product halves to 0 and is raised to 1.
                    return maxOf(1, columns * adapter.getItem(position).spanSize / 2)
                }
            }
    }
}
