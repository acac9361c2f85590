/*
 * Shows one book's details screen and starts opening the book from it. Each time the view is
 * created, onCreateView gets its helpers from the app component, asks the view model to load the
 * book, caches the layout's views in nullable fields, and observes three LiveData streams whose
 * renderers read those fields. updateButtons sets the buttons' labels and click targets for the
 * given availability. openBook runs an RxJava chain that checks offline access and then hands the
 * result to the open-book handlers. onDestroyView disposes that work and drops the cached views.
 */
package com.evsanor.pressreader.android.books

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import books.Book
import bookmodel.BookContentAvailability
import app.bookopen.OpenBookDetailsHandler
import app.bookopen.OpenBookDispatcher
import app.bookopen.OpenBookErrorLogger
import app.bookopen.OpenBookHelper
import app.publications.ui2.BackClickListener
import app.books.BookClickListener
import app.books.BookDetailsResultObserver
import app.books.BookDetailsStateRenderer
import app.books.BookDetailsViewModel
import app.books.BookOpenClickListener as BookOpenButtonListener
import app.books.BookOpenClickListener
import app.books.DownloadProgressRenderer
import booksui.RetryClickListener
import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.core.dalravan.presentation.MiroVikLogoView
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.di3.AppComponentHolder as AppComponent
import app.di3.AppContext
import app.di3.DaggerAppComponent
import navigation.NavigationController
import app.progress.ProgressTransformer as ActivityTransformer
import app.ui2.hide
import app.ui2.show

class BookDetailsFragment : BaseFragment() {

    var initialized = false

    /**
     * A missing argument falls back to an empty string, and that value is still passed to
     * loadBook.
     */
    private val bookId: String by lazy {
        (arguments?.getString(KEY_BOOK_ID) ?: "")
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory
    internal lateinit var bookViewModel: BookDetailsViewModel
    lateinit var openBookHelper: OpenBookHelper

    var constraintContainer: ConstraintLayout? = null

    var toolbarTitle: TextView? = null
    var toolbarSubtitle: TextView? = null

    var scrollView: NestedScrollView? = null

    var thumbnail: ImageView? = null
    var thumbnailTitle: TextView? = null
    var thumbnailAuthor: TextView? = null
    var miroVikLogo: MiroVikLogoView? = null
    var seriesFlow: Flow? = null

    var bookTitle: TextView? = null
    var bookSubtitle: TextView? = null

    var authorsFlow: Flow? = null
    var genresFlow: Flow? = null

    var getBookButton: MaterialButton? = null
    var sampleButton: MaterialButton? = null

    var descriptionContainer: View? = null
    var descriptionText: TextView? = null
    var expansionTextView: TextView? = null

    var detailsRecyclerView: RecyclerView? = null

    var moreBooksRecyclerView: RecyclerView? = null
    var moreBooksProgressBar: ProgressBar? = null
    var downloadProgress: DownloadProgressView? = null
    var loadingStatusView: LoadingStatusView? = null

    var dalraVanBanner: DalraVanBannerView? = null

    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Helpers, the view model and the load request come first, and the observers are attached
     * last. LiveData hands its latest value to an observer when it attaches, so a result that
     * arrives before inflation is not lost.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        openBookHelper = (AppComponent.component as DaggerAppComponent.AppComponentImpl).createSessionManager()
        viewModelFactory = (AppComponent.component as DaggerAppComponent.AppComponentImpl).viewModelFactoryProvider.get()
        @Suppress("DEPRECATION")
        bookViewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(BookDetailsViewModel::class.java)
        bookViewModel.loadBook(bookId)

        val root: View = inflater.inflate(R.layout.book_details, container, false)

        constraintContainer = root.findViewById(R.id.constraintContainer)

        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(BackClickListener(this))
        toolbarTitle = root.findViewById(R.id.toolbar_title_text_view)
        toolbarSubtitle  = root.findViewById(R.id.toolbar_subtitle_text_view)

        scrollView = root.findViewById(R.id.book_details_scroll_view)

        seriesFlow = root.findViewById(R.id.series_flow)

        bookTitle = root.findViewById<TextView>(R.id.book_title_text_view)
        bookSubtitle = root.findViewById<TextView>(R.id.book_subtitle_text_view)

        authorsFlow = root.findViewById(R.id.authors_flow)
        genresFlow = root.findViewById(R.id.genres_flow)

        getBookButton = root.findViewById<MaterialButton>(R.id.get_book_button)
        sampleButton = root.findViewById<MaterialButton>(R.id.sample_button)

        descriptionContainer = root.findViewById(R.id.book_description_text_view)
        descriptionText = root.findViewById(R.id.book_description)
        // The underline flag is OR-ed into the existing paint flags, so any flags already set are
        // kept.
        expansionTextView = root.findViewById<TextView?>(R.id.expansion_text_view)?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        detailsRecyclerView = root.findViewById<RecyclerView>(R.id.book_details_recycler_view)

        thumbnail = root.findViewById<ImageView>(R.id.book_details_thumbnail)
        thumbnailTitle = root.findViewById<TextView>(R.id.book_details_thumbnail_title)
        thumbnailAuthor = root.findViewById<TextView>(R.id.book_details_thumbnail_author)

        miroVikLogo = root.findViewById<MiroVikLogoView?>(R.id.mirovik_logo_view)

        moreBooksRecyclerView = root.findViewById(R.id.more_books_recycler_view)
        moreBooksProgressBar = root.findViewById(R.id.more_books_progress_bar)

        downloadProgress = root.findViewById(R.id.download_progress)
        loadingStatusView = root.findViewById<LoadingStatusView>(R.id.book_loading_status_view)
            .apply {
                button.setOnClickListener(RetryClickListener(this@BookDetailsFragment))
            }
        dalraVanBanner = root.findViewById<DalraVanBannerView?>(R.id.dalraVanBannerView)

        // The observers use viewLifecycleOwner, so they detach when the view is destroyed. Each
        // new view registers a fresh set, and no duplicates build up.
        bookViewModel.bookDetailsLiveData.observe(viewLifecycleOwner, BookDetailsObserver(BookDetailsStateRenderer(this)))
        bookViewModel.bookSectionsLiveData.observe(viewLifecycleOwner, BookDetailsObserver(BookDetailsResultObserver(this)))
        bookViewModel.downloadProgressLiveData.observe(viewLifecycleOwner, BookDetailsObserver(DownloadProgressRenderer(this)))
        return root
    }

    /**
     * The fields are nulled once the view is gone, so renderers that run later reach these views
     * only through null-safe calls. disposables.clear() disposes any pending openBook
     * subscriptions and leaves the container usable for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        constraintContainer = null

        toolbarTitle = null
        toolbarSubtitle = null

        scrollView = null

        thumbnail = null
        thumbnailTitle = null
        thumbnailAuthor = null

        miroVikLogo = null

        seriesFlow = null

        bookTitle = null
        bookSubtitle = null

        authorsFlow = null
        genresFlow = null

        getBookButton = null
        sampleButton = null

        descriptionContainer = null
        descriptionText = null
        expansionTextView = null

        detailsRecyclerView = null

        moreBooksRecyclerView = null
        moreBooksProgressBar = null

        downloadProgress = null
        loadingStatusView = null
        dalraVanBanner = null
    }


    /**
     * Adapts a plain function to a LiveData observer. Values arrive as the type the handler takes,
     * so the handler's type must match the LiveData's.
     */
    class BookDetailsObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }
    }

    /**
     * Click listeners are set before the availability check, so they apply to every availability.
     * The sample button is hidden first and shown again only in the Sample/NotPurchased branch, so
     * repeated calls reset it. For example, NotPurchased with no series leaves the sample button
     * hidden and sets the label to the get-book string. NotPurchased with a series shows the
     * sample button and sets the same label.
     */
    fun updateButtons(
        book: Book,
        contentAvailability: BookContentAvailability,
    ) {
        val bookSeries = book.series
        val hasSeries = bookSeries != null
        sampleButton?.hide()
        // The aliased BookOpenButtonListener is the same class as BookOpenClickListener, so the
        // button and the thumbnail get the same kind of listener.
        getBookButton?.setOnClickListener(BookOpenButtonListener(this, book, contentAvailability))
        thumbnail?.setOnClickListener(BookOpenClickListener(this, book, contentAvailability))

        when(contentAvailability) {
            is BookContentAvailability.Read -> {
                getBookButton?.text = getString(R.string.books_details_button_read)
            }
            is BookContentAvailability.ReadOnline -> {
                getBookButton?.text = getString(R.string.books_details_button_read)
            }
            is BookContentAvailability.Sample, BookContentAvailability.NotPurchased -> {
                if (hasSeries) {
                    sampleButton?.apply {
                        show()
                        setOnClickListener(BookClickListener(this@BookDetailsFragment, book))
                    }
                }
                getBookButton?.text = getString(R.string.books_details_button_get_book)
            }
            // Other availabilities keep the button text as it is.
            else -> {}
        }
    }

    /**
     * The analytics event is sent on every call, with an empty title when the book has none. The
     * open flow runs only when a router fragment is found, and without one nothing else happens.
     */
    fun openBook(book: Book, contentAvailability: BookContentAvailability) {
        AppContext.getInstance().analytics
            .showLink(book.id, book.authorName, book.title ?: "")
        val router: RouterFragment? = NavigationController.getRouterFragment(activity)
        if (router != null) {
            // This is reached only after a router was found. requireActivity throws if the
            // fragment is not attached.
            val fragmentActivity = requireActivity()
            // This subscription is held in its own container, which is added to the view's disposables
            val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
            val dispatcher = OpenBookDispatcher(openBookHelper, book)
            // The offline-access check runs first, and its result is flat-mapped into the
            // dispatcher. Both run on the io scheduler, and the result comes back on the main
            // thread through the activity transformer.
            val single = io.reactivex.internal.operators.single.SingleFlatMap(openBookHelper.checkOfflineAccess(book)) { dispatcher(it) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ActivityTransformer(fragmentActivity))
            val detailsHandler = OpenBookDetailsHandler(openBookHelper, fragmentActivity, router)
            val errorLogger = OpenBookErrorLogger(openBookHelper, fragmentActivity, router)
            // Success goes to detailsHandler and errors go to errorLogger. The observer is itself
            // the Disposable, which is why it is added to the containers.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<OpenBookHelper.OpenBookDetails>({ detailsHandler(it) }, { errorLogger(it) })
            single.subscribe(observer)
            compositeDisposable.add(observer)
            // Nesting the container in the fragment's disposables lets onDestroyView dispose this
            // subscription along with any others.
            disposables.add(compositeDisposable)
        }
    }

    companion object {
        const val KEY_BOOK_ID = "book_id"
    }
}
