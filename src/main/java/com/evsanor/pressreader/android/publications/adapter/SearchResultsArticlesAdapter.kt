/*
 * Shows search results as one vertical list: optional pinned sections come first (a publications
 * header and carousel, a books header and carousel, an interests header and carousel), then a
 * stories header or a sorting row, then article cards and an optional "load stories" footer. The
 * nested holders observe LiveData on a view model that the adapter holds only weakly, so each
 * holder registers in bind and unregisters in recycle. Carousel scroll positions are saved into
 * the view model's resultCache when a holder is recycled and read back on the next bind. The
 * adapter registers its own result observers in onAttachedToRecyclerView and removes them in
 * onDetachedFromRecyclerView. refresh pages in more articles only while the last results still
 * match the current query.
 */
package com.evsanor.pressreader.android.publications.adapter

import app.account.Resource
import android.graphics.Point
import android.os.Parcelable
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.ReadingSource
import app.articlepreview.ArticleAdapterTablet
import app.articlepreview.ArticleViewHolderBase
import app.articlepreview.BaseFeedViewHolder
import app.articlepreview.ShowMoreViewHolder
import app.feed.ArticleFeedItem as ArticleCardView
import app.feed.ArticleItem
import app.feed.SectionHeaderItem
import app.bookopen.OpenBookHelper
import catalog4.NewspaperCatalog
import cards.ArticleCardLayout
import catalog.Interest
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.newspaperview.ViewActionClickListener
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.ActionHandlerHost
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import androidx.core.content.ContextCompat
import decoration.HeaderExclusionDecoration as SpacingItemDecoration
import app.di3.DaggerAppComponent
import app.di3.AppComponentHolder
import app.di3.AppContext
import feed.SearchListener
import app.collections3.HomeFeedAdapter
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import search.SearchViewModel
import imaging.ImageCallback
import items.ListItem
import kotlin.jvm.internal.Ref
import app.layout2.Tag
import books.Book
import publicationlist.ArticlesResultObserver
import app.publications.list.SearchResultsObserver as BooksResultObserver
import publicationlist.InterestsResultObserver
import publicationlist.PublicationsResultObserver
import app.publications.list.SearchInterestsAdapter
import app.publications.list.SearchInterestsAdapter.Companion.setInterests
import publicationlist.SearchSortObserver
import app.publications.list.SubscriptionPublicationsAdapter
import app.catalog3.SortOrder
import io.reactivex.disposables.CompositeDisposable
import app.ui2.RecyclerViewExtensions
import app.ui2.layoutInflater
import display.DensityUtils
import java.lang.ref.WeakReference

/**
 * Keys into the view model's resultCache for saved carousel scroll state. The interests and books
 * keys get showStoriesSections appended (for example "booksCarouseltrue" or "booksCarouselfalse"),
 * so adapters built with different settings keep separate states. The publications key is used as
 * it stands.
 */
private const val INTERESTS_CAROUSEL_STATE_KEY = "interestsCarousel"
private const val PUBLICATIONS_CAROUSEL_STATE_KEY = "publicationsCarousel"
private const val BOOKS_CAROUSEL_STATE_KEY = "booksCarousel"

/**
 * showStoriesSections picks between two layouts: with it, the list holds a stories header and
 * pinned carousels; without it, it holds a sorting row and no carousel observers are registered.
 * showInterestsSection only decides whether booksObserver is registered.
 */
class SearchResultsArticlesAdapter(
    articlePreviewLayoutManager: PageFitter,
    listener: HomeFeedListener,
    viewModel: SearchViewModel,
    lifecycleOwner: LifecycleOwner,
    val showInterestsSection: Boolean,
    val showStoriesSections: Boolean,
) : HomeFeedAdapter(
    SearchListener(AppContext.instance().getConfiguration().search), ArticleAdapterTablet(DensityUtils.isTablet()), listener,
    null, articlePreviewLayoutManager, ReadingSource.Search,
    false, null, null, null
) {
    /** The look of the article cards on phones: the default card. */
    class LayoutConfig(val cardLayout: ArticleCardView.Config = ArticleCardView.Config())

    /**
     * Applied only on phones, in decorateItems, to every ArticleCardView item.
     */
    private val layoutConfig = LayoutConfig()

    var pendingRequest: (() -> Unit)? = null
    /** Told when refreshSections has replaced the items, e.g. so the list can go back to the top. */
    var onItemsReset: (() -> Unit)? = null
    /**
     * While true, refresh returns at once and no further article page is requested.
     */
    var searchPending: Boolean = false
    /**
     * Read once at construction. Later changes to featureEnabled have no effect on this adapter.
     */
    val showPublicationsHeader: Boolean = viewModel.featureEnabled

    /**
     * Held weakly so the adapter does not keep the view model or lifecycle owner alive. Every use
     * calls get() and skips its work when the referent is gone. isCurrentQuery then compares
     * against null.
     */
    val viewModelRef = WeakReference(viewModel)
    val lifecycleOwnerRef = WeakReference(lifecycleOwner)
    /**
     * The same instance goes to every BooksAdapter built in onCreateViewHolder. Both
     * removeBooksSection and BooksHolder.recycle clear it.
     */
    val subscription = CompositeDisposable()

    val openBookHelper: OpenBookHelper
    val booksRepository: NewspaperCatalog

    init {
        // The cast to the concrete component type throws ClassCastException if the holder holds
        // any other implementation.
        val component = AppComponentHolder.component as DaggerAppComponent.AppComponentImpl
        openBookHelper = component.createSessionManager()
        booksRepository = component.newspaperCatalogProvider.get()
    }

    /**
     * Each observer gets this adapter. They start receiving data only after
     * onAttachedToRecyclerView registers them.
     */
    val sortObserver = SearchSortObserver(this)

    val articlesObserver = ArticlesResultObserver(this)
    val publicationsObserver = PublicationsResultObserver(this)
    val interestsObserver = InterestsResultObserver(this)
    val booksObserver = BooksResultObserver(this)


    companion object {
        @JvmStatic
        fun isStoriesItem(it: ListItem?): Boolean {
            // A null item, or content that is not a SectionHeaderItem, gives false.
            return (it?.content as? SectionHeaderItem)?.sectionType == SectionHeaderItem.SectionType.SEARCH_STORIES
        }

        @JvmStatic
        fun isBooksItem(it: ListItem?): Boolean {
            return (it?.content as? SectionHeaderItem)?.sectionType == SectionHeaderItem.SectionType.SEARCH_BOOKS
        }

        @JvmStatic
        fun isInterestsItem(it: ListItem?): Boolean {
            return (it?.content as? SectionHeaderItem)?.sectionType == SectionHeaderItem.SectionType.SEARCH_INTERESTS
        }
    }

    fun hasPublicationsHeader(): Boolean {
        val first = items.firstOrNull()
        // The publications header is only recognised at index 0. removePublicationsHeader and
        // collectPinnedItems both treat index 1 as its carousel.
        return (first?.content as? SectionHeaderItem)?.sectionType == SectionHeaderItem.SectionType.SEARCH_PUBLICATIONS
    }

    fun toViewFlowItems(list: List<ArticleItem>): List<ListItem> {
        // With the view model gone, the term is empty and the tokens are null. Items are still
        // built and then given view types by decorateItems.
        val searchTerm = viewModelRef.get()?.searchRepository?.queryText ?: ""
        val nextPage = viewModelRef.get()?.searchRepository?.queryTokens
        return decorateItems(buildItems(list, searchTerm, nextPage))
    }

    override fun refresh() {
        // Requests the next article page only when the last article result succeeded, is
        // non-empty, and belongs to the current query text. Loading, empty, error or stale results
        // do nothing. loading is set and a loading row appended before the results arrive.
        if (searchPending) return

        val viewModel = viewModelRef.get() ?: return
        val searchResult = viewModel.libraryResults.value
        if (searchResult is Resource.SuccessResource) {
            val result = searchResult.data
            if (!result.items.isNullOrEmpty() && isCurrentQuery(result)) {
                loading = true
                viewModel.loadMoreArticles()
                addLoadingItem()
            }
        }
    }

    /**
     * Observes mergedSource only between bind and recycle, and feeds each successful result into
     * the view's nested carousel.
     */
    class PublicationsHolder(
        private val view: PublicationsSectionView,
        private val adapter: SearchResultsArticlesAdapter
    ) : ArticleViewHolderBase<SearchResultsArticlesView.FixedTypeItem19>(view),
        Observer<Resource<PublicationsSearchResult>?> {

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.FixedTypeItem19,
            listener: HomeFeedListener,
            cardLayout: ArticleCardLayout?,
            articlePreviewLayoutManager: PageFitter,
            mode: ReadingSource
        ) {
            val viewModel = adapter.viewModelRef.get()
            val owner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && owner != null) {
                // LiveData ignores an observer that is already registered with the same owner, so
                // binding again with the same owner adds no second registration.
                viewModel.mergedSource.observe(owner, this)
            }
        }

        override fun recycle() {
            adapter.viewModelRef.get()?.mergedSource?.removeObserver(this)
        }

        override fun onChanged(result: Resource<PublicationsSearchResult>?) {
            if (result is Resource.SuccessResource) {
                val searchResult = result.data
                // A null result, null newspapers or null data all become an empty list, which
                // empties the carousel.
                val publications = searchResult?.newspapers?.data ?: emptyList()
                val publicationItems = publications.map {
                    HubItemView.Publication(HubItem.Newspaper(it, true))
                }

                val carouselAdapter = view.itemsRecycler.adapter
                val lastQuery = adapter.viewModelRef.get()?.lastSearchQuery ?: ""
                // If the carousel already shows the query in lastSearchQuery (for example "news"
                // and "news"), only the list is diffed in. If the query differs ("news" against
                // "sports"), the view is rebound with the publications state cached by
                // saveCarouselState for type 19.
                if (carouselAdapter is SubscriptionPublicationsAdapter && carouselAdapter.query == lastQuery) {
                    carouselAdapter.submitList(publicationItems)
                } else {
                    val recyclerState = adapter.viewModelRef.get()?.resultCache?.get(
                        PUBLICATIONS_CAROUSEL_STATE_KEY
                    )
                    view.bindItems(publicationItems, lastQuery, recyclerState)
                }
            }
        }
    }

    /**
     * Shows book search results in the horizontal carousel set up in onCreateViewHolder for view
     * type 27. It is fed from booksSearchResults while bound.
     */
    class BooksHolder(
        view: View,
        private val adapter: SearchResultsArticlesAdapter,
        private val carousel: RecyclerView,
        private val booksAdapter: BooksAdapter
    ) : ArticleViewHolderBase<SearchResultsArticlesView.FixedTypeItem27>(view), Observer<Resource<List<Book>>?> {

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.FixedTypeItem27,
            listener: HomeFeedListener,
            cardLayout: ArticleCardLayout?,
            articlePreviewLayoutManager: PageFitter,
            mode: ReadingSource
        ) {
            val viewModel = adapter.viewModelRef.get()
            val owner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && owner != null) {
                viewModel.booksSearchResults.observe(owner, this)
            }

            // The key matches the one saveCarouselState writes for type 27. When no entry exists,
            // null is passed to the layout manager.
            carousel.layoutManager?.onRestoreInstanceState(
                viewModel?.resultCache?.get(BOOKS_CAROUSEL_STATE_KEY + adapter.showStoriesSections) as Parcelable?)
        }

        override fun recycle() {
            adapter.viewModelRef.get()?.booksSearchResults?.removeObserver(this)
            // Clears the adapter-wide subscription shared with the books adapters, not one owned
            // by this holder.
            adapter.subscription.clear()
        }

        override fun onChanged(result: Resource<List<Book>>?) {
            // Loading and error resources are ignored, so the carousel keeps its last list.
            if (result is Resource.SuccessResource) {
                val books = result.data
                booksAdapter.submitList(books.map { HubItem.SingleBook(it) })
            }
        }
    }

    /**
     * Shows interest suggestions in the carousel built for view type 21. It observes searchResults
     * while bound and restores the saved scroll position.
     */
    class InterestsHolder(
        private val view: View,
        private val adapter: SearchResultsArticlesAdapter,
        private val carousel: RecyclerView,
        private val interestsAdapter: SearchInterestsAdapter
    ) : ArticleViewHolderBase<SearchResultsArticlesView.FixedTypeItem21>(view), Observer<Resource<List<Interest>>?> {

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.FixedTypeItem21,
            listener: HomeFeedListener,
            cardLayout: ArticleCardLayout?,
            articlePreviewLayoutManager: PageFitter,
            mode: ReadingSource
        ) {
            val viewModel = adapter.viewModelRef.get()
            val owner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && owner != null) {
                viewModel.searchResults.observe(owner, this)
            }

            carousel.layoutManager?.onRestoreInstanceState(
                viewModel?.resultCache?.get(INTERESTS_CAROUSEL_STATE_KEY + adapter.showStoriesSections) as Parcelable?)
        }

        override fun recycle() {
            adapter.viewModelRef.get()?.searchResults?.removeObserver(this)
        }

        override fun onChanged(result: Resource<List<Interest>>?) {
            if (result is Resource.SuccessResource) {
                // Null data clears the carousel through an empty list.
                val interests = result.data ?: emptyList()
                interestsAdapter.setInterests(interests)
            }
        }
    }

    /**
     * Rebuilds the two-entry sort spinner on every bind from the repository's current sortOrder.
     * Its selection listener gets this adapter to act on a change.
     */
    class SortingHolder(
        private val view: View,
        private val adapter: SearchResultsArticlesAdapter
    ) : ArticleViewHolderBase<SearchResultsArticlesView.FixedTypeItem20>(view) {

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.FixedTypeItem20,
            listener: HomeFeedListener,
            cardLayout: ArticleCardLayout?,
            articlePreviewLayoutManager: PageFitter,
            mode: ReadingSource
        ) {
            val viewModel = adapter.viewModelRef.get() ?: return

            val itemView = this.itemView
            val sorting = viewModel.searchRepository.sortOrder
            val selectedColor = ContextCompat.getColor(this.itemView.context, R.color.pressreader_main_green)
            val defaultColor = ContextCompat.getColor(this.itemView.context, R.color.colorSecondary)
            val spinnerData = listOf(
                SortOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
                SortOption(SortOrder.Date, view.context.getString(R.string.most_recently_published))
            )
            // Shared with the spinner adapter and the selection listener
            val currentSelection = Ref.IntRef()
            // Example: sortOrder Date gives index 1. Any order not in spinnerData gives -1, which
            // the next line turns into 0 (Relevance).
            currentSelection.element = spinnerData.indexOfFirst { it.sorting == sorting }
            if (currentSelection.element < 0) currentSelection.element = 0
            val spinnerAdapter = SortSpinnerAdapter(
                selectedColor,
                defaultColor,
                this.itemView.context, spinnerData, currentSelection)
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // The adapter, the selection and the listener share currentSelection, so a new choice
            // is visible to the spinner adapter's colouring.
            itemView.findViewById<Spinner>(R.id.publications_sorting_spinner).let { spinner ->
                spinner.adapter = spinnerAdapter
                spinner.setSelection(currentSelection.element, false)
                spinner.onItemSelectedListener = SortSelectedListener(
                    spinnerAdapter,
                    currentSelection,
                    adapter
                )
            }
        }

        override fun recycle() {}
    }

    class LoadStoriesHolder(
        view: View,
        private val adapter: SearchResultsArticlesAdapter
    ) : ArticleViewHolderBase<SearchResultsArticlesView.FixedTypeItem22>(view) {

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.FixedTypeItem22,
            listener: HomeFeedListener,
            cardLayout: ArticleCardLayout?,
            articlePreviewLayoutManager: PageFitter,
            mode: ReadingSource
        ) {
            // The click goes to a ViewActionClickListener built with the value 1 and this adapter.
            // It is set again on every bind.
            itemView.findViewById<TextView>(R.id.load_stories).setOnClickListener(
                ViewActionClickListener(1, adapter)
            )
        }

        override fun recycle() {}
    }

    /**
     * Changes the passed items in place and returns the same list. On tablets every item gets view
     * type 1. On phones every item gets type 2, and article cards also get the phone card config.
     */
    override fun decorateItems(result: List<ListItem>): List<ListItem> {
        if (DensityUtils.isTablet()) {
            result.forEach {
                it.setViewType(1)
            }
            return result
        }
        result.forEach {
            val content = it.content
            if (content is ArticleCardView) {
                content.config = layoutConfig.cardLayout
            }
            it.setViewType(2)
        }
        return result
    }

    /**
     * Returns how many rows were appended, 0 or 1. It does not notify the adapter, so the count
     * lets the caller report the insertion. In stories mode it adds one SEARCH_STORIES header;
     * otherwise it adds one sorting row. Each is added only if not already present.
     */
    fun addSearchHeader(): Int {
        if (showStoriesSections) {
            if (items.any { isStoriesItem(it) }) return 0
            items.add(ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.SEARCH_STORIES)))
            return 1
        }

        val duplicate = items.any { it?.content is SearchResultsArticlesView.FixedTypeItem20 }
        return if (duplicate) 0 else {
            items.add(ListItem(SearchResultsArticlesView.FixedTypeItem20()))
            1
        }
    }

    fun removePublicationsHeader() {
        if (hasPublicationsHeader()) {
            // Index 0 is removed twice: first the header, then the carousel that has moved up into
            // its place. Both are reported as one range.
            items.removeAt(0)
            items.removeAt(0)
            notifyItemRangeRemoved(0, 2)
        }
    }

    fun removeInterestsSection() {
        val interestsSectionIndex = items.indexOfFirst { isInterestsItem(it) }
        val interestsCarouselIndex = items.indexOfFirst { it?.content is SearchResultsArticlesView.FixedTypeItem21 }

        // Example: header at 3 and carousel at 4. The carousel is removed first so the header
        // stays at 3, then the range (3, 2) is reported.
        if (interestsSectionIndex >= 0 && interestsCarouselIndex == interestsSectionIndex + 1) {
            items.removeAt(interestsCarouselIndex)
            items.removeAt(interestsSectionIndex)
            notifyItemRangeRemoved(interestsSectionIndex, 2)
        } else {
            if (interestsSectionIndex >= 0) {
                // Removing the header shifts later rows up by one, so the carousel index is looked
                // up again below rather than reusing the earlier value.
                items.removeAt(interestsSectionIndex)
                notifyItemRemoved(interestsSectionIndex)
            }

            val interestsCarouselIndex = items.indexOfFirst { it?.content is SearchResultsArticlesView.FixedTypeItem21 }
            if (interestsCarouselIndex >= 0) {
                items.removeAt(interestsCarouselIndex)
                notifyItemRemoved(interestsCarouselIndex)
            }
        }
    }

    fun removeBooksSection() {
        val booksSectionIndex = items.indexOfFirst { isBooksItem(it) }
        val booksCarouselIndex = items.indexOfFirst { it?.content is SearchResultsArticlesView.FixedTypeItem27 }

        // Same procedure as removeInterestsSection, applied to the books header and its carousel.
        if (booksSectionIndex >= 0 && booksCarouselIndex == booksSectionIndex + 1) {
            items.removeAt(booksCarouselIndex)
            items.removeAt(booksSectionIndex)
            notifyItemRangeRemoved(booksSectionIndex, 2)
        } else {
            if (booksSectionIndex >= 0) {
                items.removeAt(booksSectionIndex)
                notifyItemRemoved(booksSectionIndex)
            }

            val booksCarouselIndex = items.indexOfFirst { it?.content is SearchResultsArticlesView.FixedTypeItem27 }
            if (booksCarouselIndex >= 0) {
                items.removeAt(booksCarouselIndex)
                notifyItemRemoved(booksCarouselIndex)
            }
        }
        // This is the same subscription that every BooksAdapter built in onCreateViewHolder
        // receives, so clearing it affects all of them at once.
        subscription.clear()
    }

    /**
     * Keeps only the leading rows and drops the rest. The removal is reported as one range
     * starting just after the kept rows, which matches the list when those rows were already at
     * its front. onItemsReset runs at the end in every branch.
     */
    fun refreshSections(showStoriesHeader: Boolean) {
        if (showStoriesSections) {
            // Example: 12 rows of which collectPinnedItems keeps 5 gives notifyItemRangeRemoved(5,
            // 7). If nothing is dropped, nothing is reported.
            val newItems = collectPinnedItems(showStoriesHeader)
            if (!showStoriesHeader) {
                items.filter { isStoriesItem(it) }
            }

            val oldCount = items.size
            val removedCount = oldCount - newItems.size
            items.clear()
            items.addAll(newItems)
            if (removedCount > 0) {
                notifyItemRangeRemoved(newItems.size, removedCount)
            }
        } else {
            if (showStoriesHeader) {
                val newItems = mutableListOf<ListItem>()
                // Only sorting rows survive, so the sorting control stays at the top while the
                // stories are cleared.
                newItems.addAll(items.filter { it?.content is SearchResultsArticlesView.FixedTypeItem20 })

                val oldCount = items.size
                val removedCount = oldCount - newItems.size
                items.clear()
                items.addAll(newItems)
                if (removedCount > 0) {
                    notifyItemRangeRemoved(newItems.size, removedCount)
                }
            } else {
                items.any { it?.content is SearchResultsArticlesView.FixedTypeItem20 }
                // Without the stories header every row goes, and the whole list is reported as
                // changed.
                items.clear()
                notifyDataSetChanged()
            }
        }
        onItemsReset?.invoke()
    }

    /**
     * Builds the rows kept by refreshSections, always in this order: the publications pair, the
     * books pair, the interests pair, then the stories header. The books and interests pairs are
     * only looked for while more than startIndex + 1 rows exist, and each is found wherever it
     * sits. Both parts of a pair must exist for it to be kept.
     */
    fun collectPinnedItems(showStoriesHeader: Boolean): ArrayList<ListItem> {
        val result = arrayListOf<ListItem>()

        var startIndex = 0
        if (hasPublicationsHeader()) {
            result.add(items[0])
            result.add(items[1])
            startIndex = 2
        }

        if (items.size > startIndex + 1) {
            val booksItem = items.firstOrNull { isBooksItem(it) }
            val booksCarousel = items.firstOrNull { it?.content is SearchResultsArticlesView.FixedTypeItem27 }
            if (booksItem != null && booksCarousel != null) {
                result.add(booksItem)
                result.add(booksCarousel)
                startIndex += 2
            }
        }

        if (items.size > startIndex + 1) {
            val interestsItem = items.firstOrNull { isInterestsItem(it) }
            val interestsCarousel = items.firstOrNull { it?.content is SearchResultsArticlesView.FixedTypeItem21 }
            if (interestsItem != null && interestsCarousel != null) {
                result.add(interestsItem)
                result.add(interestsCarousel)
                startIndex += 2
            }
        }

        // The stories header is kept only if it sits exactly at startIndex. Example: [pub header,
        // pub carousel, books header, books carousel, stories header, cards…] gives startIndex 4,
        // so items[4] is kept and the result has 5 rows.
        if (showStoriesHeader && items.size > startIndex) {
            val storiesHeader = items[startIndex]
            if (isStoriesItem(storiesHeader))
                result.add(storiesHeader!!)
        }
        return result
    }

    /**
     * In stories mode only, appends one "load stories" footer (FixedTypeItem22) when the article
     * result is Empty or a success for a different query. A footer already in the list is not
     * added again.
     */
    fun addLoadingItem2() {
        if (showStoriesSections) {
            val result = viewModelRef.get()?.libraryResults?.value
            if (result is Resource.Empty ||
                result is Resource.SuccessResource<*> && !isCurrentQuery(result.data as ArticlesSearchResult)) {
                val footer = items.any { it?.content is SearchResultsArticlesView.FixedTypeItem22 }

                if (!footer) {
                    items.add(ListItem(SearchResultsArticlesView.FixedTypeItem22()))
                    notifyItemInserted(items.size - 1)
                }
            }
        }
    }

    fun removeLoadingItem2() {
        // Removes only the first footer found. Without one, nothing is changed or reported.
        val footerIndex = items.indexOfFirst { it?.content is SearchResultsArticlesView.FixedTypeItem22 }
        if (footerIndex != -1) {
            items.removeAt(footerIndex)
            notifyItemRemoved(footerIndex)
        }
    }

    /**
     * Saves the scroll state of a recycled carousel holder into resultCache, keyed by view type.
     * Type 19 stores the section view's own recyclerState under the unsuffixed key. Types 21 and
     * 27 store their layout manager state under the keys suffixed with showStoriesSections. All
     * other types are ignored.
     */
    fun saveCarouselState(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            19 -> {
                val recyclerView: PublicationsSectionView = holder.itemView as PublicationsSectionView
                viewModelRef.get()?.resultCache?.put(PUBLICATIONS_CAROUSEL_STATE_KEY,
                    recyclerView.recyclerState)
            }
            21 -> {
                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                viewModelRef.get()?.resultCache?.put(INTERESTS_CAROUSEL_STATE_KEY + showStoriesSections,
                    recyclerView.layoutManager?.onSaveInstanceState())
            }
            27 -> {
                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.nested_books_carousel)
                viewModelRef.get()?.resultCache?.put(BOOKS_CAROUSEL_STATE_KEY + showStoriesSections,
                    recyclerView.layoutManager?.onSaveInstanceState())
            }
        }
    }

    fun isCurrentQuery(result: ArticlesSearchResult): Boolean {
        // Compares the result's query with the repository's current queryText. Once the view model
        // is gone, the comparison is against null.
        return result.query == viewModelRef.get()?.searchRepository?.queryText
    }

    fun getSearchItems(): List<ArticleItem> {
        // Returns an empty list when the view model is gone, no value has been posted, the data is
        // null, or the data belongs to an earlier query. A null items list also becomes empty.
        val searchResult = viewModelRef.get()?.libraryResults?.value
        if (searchResult != null) {
            val result = searchResult.data as ArticlesSearchResult?
            if (result != null) {
                if (!isCurrentQuery(result)) {
                    return arrayListOf()
                }
                return result.items ?: arrayListOf()
            }
        }

        return arrayListOf()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // If either reference has been cleared, no observer is registered at all.
        val owner = lifecycleOwnerRef.get() ?: return
        val viewModel = viewModelRef.get() ?: return

        viewModel.libraryResults?.observe(owner, articlesObserver)

        // The article observer is always registered. Every other observer is registered only in
        // stories mode.
        if (!showStoriesSections)
            return

        viewModel.mergedSource?.observe(owner, publicationsObserver)

        // The interests observer is registered only when showPublicationsHeader is true, and the
        // books observer only when showInterestsSection is true. onDetachedFromRecyclerView checks
        // the same conditions, so each registration has a matching removal.
        if (showPublicationsHeader)
            viewModel.searchResults?.observe(owner, interestsObserver)

        if (showInterestsSection)
            viewModel.booksSearchResults?.observe(owner, booksObserver)

        viewModel.isOffline?.observe(owner, sortObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // With the view model gone, nothing is removed here.
        val viewModel = viewModelRef.get() ?: return

        viewModel.libraryResults?.removeObserver(articlesObserver)

        if (!showStoriesSections)
            return

        viewModel.mergedSource?.removeObserver(publicationsObserver)

        if (showPublicationsHeader)
            viewModel.searchResults?.removeObserver(interestsObserver)

        if (showInterestsSection)
            viewModel.booksSearchResults?.removeObserver(booksObserver)

        viewModel.isOffline?.removeObserver(sortObserver)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Called after super so the carousel state is saved from the holder that is being
        // recycled.
        saveCarouselState(holder)
    }

    // View types: -5 placeholder, 19 publications, 20 sorting, 21 interests, 22 load stories, 27 books
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFeedViewHolder {
        // Nested types build their child RecyclerView and its adapter once per holder. bind then
        // only attaches observers and restores state. Unknown types go to the base
        // viewHolderFactory. Every result is cast to BaseFeedViewHolder.
        return when (viewType) {
            -5 -> {
                val view = parent.layoutInflater.inflate(R.layout.article_placeholder, parent, false)
                val loadingView = view.findViewById<View>(R.id.article_placeholder_image)
                // The placeholder's background must be an AnimatedVectorDrawable, or the cast
                // throws. The animation starts as soon as the row is created.
                val background = loadingView.background as AnimatedVectorDrawable
                background.start()
                ShowMoreViewHolder(view)
            }
            27 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_books, parent, false)
                val carousel = view.findViewById<RecyclerView>(R.id.nested_books_carousel)
                carousel.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)

                val paddingDivider = parent.context.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
                carousel.addItemDecoration(SpacingItemDecoration(paddingDivider))

                // Cells are sized from the publication width and height dimens. The adapter-wide
                // subscription, openBookHelper and booksRepository are passed in, so every books
                // carousel shares them.
                val booksAdapter = BooksAdapter(
                    Point(parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
                        parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)),
                    object : BooksAdapter.OnBookListener {
                        override fun onScrolled(lastVisibleItemId: Int, itemCount: Int) {
                        }

                        override fun onBookClick(book: Book) {
                            val viewModel = viewModelRef.get() ?: return
                            // postValue delivers the book to observers later, on the main thread.
                            // If the view model is gone, the click is dropped and the user setting
                            // is not changed.
                            viewModel.selectedArticle.postValue(book)
                            AppContext.instance().userSettings.setBookSelected(true)
                        }
                    },
                    subscription,
                    openBookHelper,
                    booksRepository
                )
                carousel.adapter = booksAdapter

                BooksHolder(view, this@SearchResultsArticlesAdapter, carousel, booksAdapter)
            }
            19 -> {
                val nestedView = object : PublicationsSectionView(parent.context, null) {
                    override fun getLayoutId(): Int = R.layout.publications_viewpager2_nested_carousel_view

                    override fun createAdapter(
                        baseUrl: String,
                        pageSize: Point,
                        mode: NewspaperFilter.FilterOption
                    ): SubscriptionPublicationsAdapter {
                        // Inside this object expression, this refers to the section view, so each
                        // carousel receives the view's own subscription, not the adapter's.
                        return SearchPublicationsAdapter(baseUrl, pageSize, mode, this.subscription)
                    }
                }

                PublicationsHolder(nestedView, this@SearchResultsArticlesAdapter)
            }
            21 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_interests, parent, false)
                val carousel = view.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                carousel.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)

                val actionHandler = ActionHandlerHost()
                actionHandler.listener = object : ActionHandlerHost.ActionListener {
                    override fun onItemChosen(interest: Interest) {
                        val viewModel = viewModelRef.get()
                        if (viewModel != null) {
                            // The chosen interest is posted as a HomeFeedSection built from its id
                            // and name, with 0.0 as the third value. The user setting below is
                            // changed even if the view model is gone.
                            viewModel.homeFeedSection.postValue(
                                HomeFeedSection(
                                    Tag(
                                        interest.id,
                                        interest.name,
                                        0.0,
                                    )))
                        }
                        AppContext.instance().userSettings.setInterestSelected(true)
                    }

                    override fun onPageOpened(url: String, resId: Int, callback: ImageCallback) {
                        // Loads the image as a bitmap through Glide into a target that reports to
                        // the given callback with resId.
                        Glide.with(parent.context).asBitmap().load(url).let {
                            it.into(BitmapCallbackTarget(resId, callback))
                        }
                    }
                }
                val interestsAdapter = SearchInterestsAdapter(actionHandler, true)
                carousel.adapter = interestsAdapter
                // Switches nested scrolling off on the inflated row view, not on the carousel
                // itself.
                view.isNestedScrollingEnabled = false
                carousel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // A negative count is ignored. Below 20 remaining items,
                        // refreshSuggestions is called on every scroll event: for example 14
                        // remaining triggers it, 25 does not.
                        val remaining = RecyclerViewExtensions.getRemainingItemCount(recyclerView)
                        if (remaining < 0)
                            return

                        // Request more suggestions when close to the end of the carousel
                        if (remaining < 20)
                            viewModelRef.get()?.refreshSuggestions()
                    }
                })

                InterestsHolder(view, this@SearchResultsArticlesAdapter, carousel, interestsAdapter)
            }
            20 -> {
                val view = parent.layoutInflater.inflate(
                    R.layout.sorting_item_for_articles, parent, false)
                SortingHolder(view, this@SearchResultsArticlesAdapter)
            }
            22 -> {
                val view = parent.layoutInflater.inflate(R.layout.search_load_stories, parent, false)
                // The when runs directly in the method body, so this here is the adapter itself.
                LoadStoriesHolder(view, this)
            }
            else -> viewHolderFactory.createViewHolder(parent, viewType)
        } as BaseFeedViewHolder
    }

    /**
     * toString returns only the label, for any code that shows the option as text.
     */
    class SortOption(val sorting: SortOrder, val description: String) {

        override fun toString(): String {
            return description
        }
    }
}
