/*
 * Shows book search results in a vertical grid and loads further pages as the user nears the end.
 * Results arrive through onChanged, which fills the BooksAdapter and sets canLoadMore. onScrolled
 * reads canLoadMore and the view model's loading state before it starts the next page fetch. The
 * view model is reachable only through viewModelRef. On detach the grid's layout state goes into
 * the view model's resultCache and onClear runs once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import books.Book
import catalog4.NewspaperCatalog
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.account.Resource
import decoration.HeaderExclusionDecoration
import app.di3.AppContext
import app.bookopen.OpenBookHelper
import results.ColumnSpanLookup
import app.publications.ui4.SearchBooksStatusObserver
import publications.hub.LoadErrorHandler
import publications.hub.MergeListsHandler
import search.SearchViewModel
import java.lang.ref.WeakReference

class SearchResultsBooksView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Observer<Resource<List<Book>>?>, BooksAdapter.OnBookListener {
    var onClear: (() -> Unit)? = null
    val disposables = io.reactivex.disposables.CompositeDisposable()
    private val edgePadding: Int
    private val verticalSpacing: Int
    val horizontalSpacing: Int
    val presenter: SearchBooksStatusObserver

    val viewStateKey = "booksTab"
    /**
     * Starts true, so paging can begin before any result arrives; onChanged sets it from each
     * later result.
     */
    private var canLoadMore = true

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView
    /**
     * Until a view model is assigned, get() returns null and onScrolled, onBookClick and the
     * detach save are skipped.
     */
    var viewModelRef = WeakReference<SearchViewModel?>(null) //null object
    var openBookHelperRef: WeakReference<OpenBookHelper>? = null
    var booksRepositoryRef: WeakReference<NewspaperCatalog>? = null

    constructor(
        context: Context,
        openBookHelper: OpenBookHelper,
        booksRepository: NewspaperCatalog
    ) : this(context, null) {
        // The weak references do not keep the helper or repository alive; the two-argument
        // constructor leaves both null.
        openBookHelperRef = WeakReference(openBookHelper)
        booksRepositoryRef = WeakReference(booksRepository)
    }

    init {
        // Being negative, this makes the padding step below fall back to the
        // publications_edge_padding dimension.
        edgePadding = -1
        verticalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        presenter = SearchBooksStatusObserver(
            this,
            context
        )

        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.let { view ->
            loadingStatusView = view.findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = view.findViewById(R.id.search_results_publications_items_view)
            itemsRecycler.apply {
                // Clearing every existing decoration first leaves the header-excluding one added
                // below as the only decoration.
                while (itemDecorationCount > 0){
                    removeItemDecorationAt(0)
                }

                val columnsCount = resources.getInteger(R.integer.publications_column_count)

                layoutManager = GridLayoutManager(context, columnsCount).apply {
                    orientation = GridLayoutManager.VERTICAL
                    spanSizeLookup = ColumnSpanLookup(this@SearchResultsBooksView, columnsCount)
                }

                val decoration = HeaderExclusionDecoration(verticalSpacing)

                val headerClasses = arrayListOf<Class<*>>()
                headerClasses.add(ServiceSelectionFrameLayout::class.java)
                decoration.excludedClasses = headerClasses
                addItemDecoration(decoration)
                val horPadding = if (edgePadding > 0) edgePadding else resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // Right padding is reduced by the horizontal cell spacing; for example 16 px edge
                // padding with 8 px spacing gives 16 px on the left and 8 px on the right.
                setPadding(horPadding, paddingTop, horPadding - horizontalSpacing, paddingBottom)
            }
        }
    }

    override fun onScrolled(lastVisibleItemId: Int, itemCount: Int) {
        viewModelRef.get()?.let { viewModel ->
            if (lastVisibleItemId > itemCount - viewModel.pageLimit / 2 && canLoadMore) {
                viewModel.run {
                    with(booksSearchResults) {
                        // Setting the value to a loading resource before fetching makes later
                        // scroll events skip this block while it stays loading, so only one page
                        // request runs at a time.
                        if (getValue() !is Resource.LoadingResource<*>) {

                            // The current list is captured before the value is replaced and passed
                            // to MergeListsHandler with the view model; LoadErrorHandler receives
                            // failures.
                            val list = getValue()?.data
                            setValue(getValue()?.let { Resource.loading(it) })
                            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                                MergeListsHandler(
                                    list,
                                    viewModel
                                ),
                                LoadErrorHandler(viewModel)
                            )
                            // The fetch runs on the io scheduler and its result is delivered on
                            // the Android main thread; onTerminateDetach drops the links between
                            // the chain and the observer once it ends.
                            booksRepository.fetchTiles(pageLimit, lastBooksQuery, pageToken)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .onTerminateDetach()
                                .subscribe(observer)
                            booksDisposable.add(observer)
                        }
                    }
                }
            }
        }
    }

    override fun onBookClick(book: Book) {
        viewModelRef.get()?.let { viewModel ->
            viewModel.apply {
                selectedArticle.setValue(book)
                AppContext.getInstance().searchState.setActive(false)
            }
        }
    }

    override fun onChanged(result: Resource<List<Book>>?) {
        // The recycler must already hold a BooksAdapter set from outside this view; a missing or
        // different adapter makes this cast throw.
        val itemsAdapter = itemsRecycler.adapter as BooksAdapter
        when (val books = result) {
            is Resource.SuccessResource -> {
                val data = books.data.map { HubItem.SingleBook(it) }
                itemsAdapter.submitList(data as List<HubItem>)
                // hasMore from the success result decides whether onScrolled may request another
                // page.
                canLoadMore = books.hasMore
            }

            is Resource.LoadingResource -> {
                // A loading state that still carries data keeps the current items on screen during
                // paging; only a load with no data clears the grid.
                if (books.data.isNullOrEmpty()) itemsAdapter.submitList(null)
            }

            is Resource.Empty -> {
                canLoadMore = false
                itemsAdapter.submitList(null)
                itemsAdapter.notifyDataSetChanged()
            }

            else -> {
                // Any other state, including null, stops paging until a success result reports
                // more.
                canLoadMore = false
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModelRef.get()?.let { viewModel ->
            viewModel.resultCache?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        // clear disposes what the composite holds but leaves it usable if the view is attached
        // again.
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Changes only the bottom padding, keeping the other three sides as set in init.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    companion object {
        const val defaultFlag = 0
    }

}
