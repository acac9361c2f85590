/*
 * Builds and caches media-browser metadata for publication categories and tracks a state value per
 * id, with optional callbacks. On construction it zips four catalog loads on the io scheduler and
 * hands the combined result to handlers on the main thread. It also subscribes to two event-bus
 * streams that rebuild the downloaded list when a completed-item event or a library change
 * arrives. Each rebuild moves the id_downloaded state from 1 to 2, which fires that id's callback.
 * The maps and the date formatter are shared between these threads, so later reads and writes lock
 * on the object itself.
 */
package app.listeners2

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2 as Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import app.account.PreviewClient
import ep.odyssey.PdfDocument

import app.layout2.Page
import app.layout2.TextRect

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.library.MyLibraryItem
import library.MyLibraryCatalog
import mylibrary.book.MyLibraryBookItem
import mylibrary.document.MyLibraryDocumentItem
import library.LibraryRepository
import app.radio.loader.RadioNewspaperRepository
import analytics.CompositeAnalyticsTracker
import app.crashreporting.CrashlyticsExceptionLogger
import feed.CategoryFeed
import cards.ArticleCardLayout
import event.Event
import bus.EventBus
import pdf.image.PdfImageModel
import rx.extensions.addDisposable

class NewspaperMediaProvider(
    val context: Context,
    newspaperProvider: LibraryRepository,
    val myLibraryCatalog: MyLibraryCatalog,
    val radioRepository: RadioNewspaperRepository,
    val serviceManager: ServiceManager,
    val analyticsService: CompositeAnalyticsTracker,
    val fabricCrashReportService: CrashlyticsExceptionLogger,
    val compositeDisposable: io.reactivex.disposables.CompositeDisposable
) {

    /**
     * Holds the last state set per id by setState. The root id "/" starts at 1.
     */
    val pageCounts = LinkedHashMap<String, Int>()
    /**
     * Callbacks keyed by id. setState invokes them with true on state 2 and false on state 3,
     * while this map's lock is held.
     */
    val pendingCallbacks = LinkedHashMap<String, (Boolean) -> Unit>()
    /**
     * Media lists per category id. buildDownloadedItems replaces the id_downloaded entry
     * wholesale, and getMediaItem searches every list.
     */
    val mediaItemsByKey = LinkedHashMap<String, List<MediaMetadataCompat>>()

    /**
     * Produces the eight-digit year-month-day part of media ids. SimpleDateFormat is not
     * thread-safe, so each use here is wrapped in synchronized(dateFormat).
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    val topStoriesFeed = CategoryFeed(serviceManager.activeService(), HomeFeedSection("default"), "topstories", 100)

    val categoryIds: Set<String> = setOf(
        "id_top_publications",
        "id_magazines",
        "id_newspapers",
        "id_my_library",
        "id_downloaded",
        "id_recent"
    )

    init {
        pageCounts["/"] = 1

        // Load the category lists
        val rateFilter = CatalogFilters.createFilter(NewspaperFilter.SortType.Rate)
        val rateMapper: (List<Publication>) -> List<Publication> = RateSortListMapper(rateFilter)
        // Each catalog load goes through a mapper that sorts by its filter and keeps at most 50
        // publications.
        val rateItems = io.reactivex.internal.operators.single.SingleMap(newspaperProvider.loadNewspapers(rateFilter), rateMapper)
        val secondRateFilter = CatalogFilters.createSecondaryFilter(NewspaperFilter.SortType.Rate)
        val secondRateMapper: (List<Publication>) -> List<Publication> = SecondRateListMapper(secondRateFilter)
        val secondRateItems = io.reactivex.internal.operators.single.SingleMap(newspaperProvider.loadNewspapers(secondRateFilter), secondRateMapper)
        // Single.just runs getDownloadedItems immediately on the constructing thread, not on the
        // io scheduler, so this list is a snapshot taken at construction.
        val myLibraryItems = io.reactivex.Single.just(getDownloadedItems())
        val dateFilter = CatalogFilters.createDateFilter(NewspaperFilter.SortType.Date)
        val dateMapper: (List<Publication>) -> List<Publication> = DateSortListMapper(dateFilter)
        val dateItems = io.reactivex.internal.operators.single.SingleMap(newspaperProvider.loadNewspapers(dateFilter), dateMapper)
        val ioScheduler: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()
        // zip waits for all four lists and passes them in this order to the combiner through
        // FeedRefreshAdapter.apply. If any source fails, the combiner is skipped and the error
        // handler runs instead.
        val categories = io.reactivex.Single.zip(
            rateItems,
            secondRateItems,
            myLibraryItems,
            dateItems,
            FeedRefreshAdapter(CategoryListsCombiner(this))
        )
            .subscribeOn(ioScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val categoriesObserver = io.reactivex.internal.observers.ConsumerSingleObserver<Any>(
            CallbackAdapter(CategoriesLoadedHandler(this)),
            ErrorHandlerAdapter(LoadErrorHandler(this))
        )
        categories.subscribe(categoriesObserver)
        // Registering the observer lets disposing compositeDisposable cancel the load and its
        // main-thread delivery.
        compositeDisposable.addDisposable(categoriesObserver)

        // Rebuild the downloaded items when an event for a downloaded item arrives
        val downloadedEvents = EventBus.instance.listen(Event::class.java).filter { it.item.isComplete() }
            .map {
            // Runs once per completed-item event on the io thread. State 1 marks the rebuild as in
            // progress, and state 2 afterwards notifies the id_downloaded callback with true.
            setState(1, "id_downloaded")
            buildDownloadedItems(getDownloadedItems())
            setState(2, "id_downloaded")
        }.subscribeOn(ioScheduler)
        // The check only concerns RequestMax. The subscriber below requests an unbounded count,
        // ignores the values and sends errors to the library's default error consumer.
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE, "onSubscribe is null")
        val downloadedObserver = io.reactivex.internal.subscribers.LambdaSubscriber<Any?>(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE)
        // BUFFER keeps every event queued if processing falls behind the bus.
        downloadedEvents.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).subscribe(downloadedObserver)
        compositeDisposable.addDisposable(downloadedObserver)

        // Rebuild the downloaded items when the library catalog changes
        val libraryEvents = EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent::class.java).map {
            // Same rebuild sequence as the completed-item stream, but any library change triggers
            // it with no filter.
            setState(1, "id_downloaded")
            buildDownloadedItems(getDownloadedItems())
            setState(2, "id_downloaded")
        }.subscribeOn(ioScheduler)
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE, "onSubscribe is null")
        val libraryObserver = io.reactivex.internal.subscribers.LambdaSubscriber<Any?>(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE)
        libraryEvents.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).subscribe(libraryObserver)
        compositeDisposable.addDisposable(libraryObserver)
    }

    /* Builds the media items of the downloaded category */
    fun buildDownloadedItems(list: List<MyLibraryItem>) {
        // The transforms apply in order: center crop, corners rounded by 8 pixels, then
        // RoundedBitmapTransform.
        val options = com.bumptech.glide.request.RequestOptions().transforms(
            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
            com.bumptech.glide.load.resource.bitmap.RoundedCorners(8),
            RoundedBitmapTransform()
        ) as com.bumptech.glide.request.RequestOptions
        // Items are ordered by descending sortKey, so the largest key appears first in the
        // category.
        val downloadedItems =
            list
                .sortedByDescending { it.sortKey }
                .map {
                    // An item without an issue date gets an empty date part, so a cid of "abc"
                    // yields the media id "abc|".
                    val imgDate = it.issueDate?.let { date -> synchronized(dateFormat) { dateFormat.format(date) } } ?: ""
                    val builder = MediaMetadataCompat.Builder()
                    builder.putString("android.media.metadata.MEDIA_ID", "${it.cid}|$imgDate")
                    builder.putString("android.media.metadata.TITLE", it.title)
                    builder.putString(
                        "android.media.metadata.DISPLAY_SUBTITLE",
                        formatSubtitle(context, it.issueDate, it.schedule)
                    )
                    builder.putString("android.media.metadata.DISPLAY_TITLE", it.title)
                    // Album art is attempted only when PDF rendering is supported and the item is
                    // both PDF-ready and complete. Otherwise the item is built without art.
                    if (PdfDocument.isPDFSupported() && it.isPdfReady() && it.isComplete()) {
                        val page = Page(0)
                        page.issue =
                            it
                        // A preview dimension of 0 falls back to 600 wide or 1200 high. For
                        // example, width 0 and height 900 gives a 600 by 900 rectangle.
                        page.layoutRect = TextRect(
                            0,
                            0,
                            if (it.previewWidth() != 0) it.previewWidth() else 600,
                            if (it.previewHeight() != 0) it.previewHeight() else 1200
                        )
                        val config = ArticleCardLayout(
                            it,
                            false
                        )
                        if (config.isValid) {
                            try {
                                // submit(200, 200).get() blocks the calling thread until the
                                // bitmap is ready, which suits the io-thread rebuild.
                                builder.putBitmap(
                                    "android.media.metadata.ALBUM_ART",
                                    (Glide.with(context)
                                        .asBitmap()
                                        .load(
                                            PdfImageModel(
                                                config,
                                                page,
                                                true
                                            )
                                        )
                                        .centerCrop() as RequestBuilder<*>)
                                        .apply(options)
                                        .submit(200, 200)
                                        .get() as Bitmap
                                )
                            } catch (e: Exception) {
                                // Any load failure is logged and reported, and the item is still
                                // built without album art.
                                timber.log.Timber.Forest.d(
                                    e
                                )
                                fabricCrashReportService.report(e)
                            }
                        }
                    }
                    builder.putLong(
                        "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                        1
                    )
                    // Each finished item's media id is put into state 1, without firing a
                    // callback.
                    builder.build()
                        .also { media ->
                            media.getString("android.media.metadata.MEDIA_ID")?.let { mediaId ->
                                setState(1, mediaId)
                            }
                        }
                }
        // The list is built outside the lock and only the swap happens under it, so getMediaItem
        // sees either the old list or the new one whole.
        synchronized(mediaItemsByKey) { mediaItemsByKey["id_downloaded"] = downloadedItems }
    }

    /**
     * An icon is added only for a nonzero resource id. If getDrawable returns null, a null bitmap
     * is stored.
     */
    fun createBrowsableItem(iconId: Int, stringId: Int, id: String?): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        builder.putString("android.media.metadata.MEDIA_ID", id)
        if (iconId != 0) {
            val drawable = androidx.core.content.ContextCompat.getDrawable(context, iconId)
            builder.putBitmap(
                "android.media.metadata.DISPLAY_ICON",
                drawable?.let { it.toBitmap() }
            )
        }
        builder.putString("android.media.metadata.DISPLAY_TITLE", context.getString(stringId))
        return builder.build()
    }

    fun createMediaItem(
        context: Context,
        id: String,
        publication: Publication,
        options: com.bumptech.glide.request.RequestOptions
    ): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        // Requests a 200 by 200 preview, which matches the size of the Glide load below.
        val thumb = PreviewClient().fetchPreview(
            id, PreviewClient.PreviewRequest(
                publication.cid, 1, publication.issueDate,
                version = publication.issueVersion,
                revision = publication.expungeVersion,
                width = 200,
                height = 200
            )
        )
        // The bitmap stays null when the load fails, so ALBUM_ART is stored as null.
        var bitmap: Bitmap? = null
        val imgDate = publication.issueDate?.let { synchronized(dateFormat) { dateFormat.format(it) } }
        builder.putString("android.media.metadata.MEDIA_ID", "${publication.cid}|${imgDate ?: ""}")
        builder.putString("android.media.metadata.TITLE", publication.title)
        builder.putString(
            "android.media.metadata.DISPLAY_SUBTITLE",
            formatSubtitle(context, publication.issueDate, publication.schedule)
        )
        builder.putString("android.media.metadata.DISPLAY_TITLE", publication.title)
        try {
            bitmap = Glide.with(context)
                .asBitmap()
                .load("${thumb?.first}${thumb?.second}")
                .apply(options)
                .submit(200, 200)
                .get() as Bitmap
        } catch (e: Exception) {
            timber.log.Timber.Forest.d(e)
            fabricCrashReportService.report(e)
        }
        builder.putBitmap("android.media.metadata.ALBUM_ART", bitmap)
        builder.putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 1)
        return builder.build()
    }

    /**
     * Finds the first list that holds the id, then the matching item in it. The call to first
     * cannot throw because that list is known to contain a match, and the result is null when no
     * list does.
     */
    fun getMediaItem(mediaId: String): MediaMetadataCompat? = synchronized(mediaItemsByKey) {
        mediaItemsByKey.values.find { list ->
            list.find { it.getString("android.media.metadata.MEDIA_ID") == mediaId } != null
        }?.first { it.getString("android.media.metadata.MEDIA_ID") == mediaId }
    }

    /**
     * Excludes book items, document items and incomplete items, and returns a new ArrayList each
     * call.
     */
    fun getDownloadedItems(): ArrayList<MyLibraryItem> =
        myLibraryCatalog.items.filterTo(ArrayList()) {
            it !is MyLibraryBookItem && it !is MyLibraryDocumentItem && it.isComplete()
        }

    // States 2 and 3 notify the callback registered for the id, with true for state 2
    fun setState(page: Int, id: String) {
        // Every state is recorded, but states other than 2 and 3 are only stored.
        synchronized(pageCounts) { pageCounts[id] = page }
        if (page == 2 || page == 3) {
            synchronized(pendingCallbacks) {
                // The callback runs on the caller's thread with this lock held. An id with no
                // registered callback is a no-op.
                pendingCallbacks[id]?.invoke(page == 2)
            }
        }
    }

    companion object {
        /**
         * A null date gives an empty subtitle.
         */
        @JvmStatic
        fun formatSubtitle(context: Context, date: Date?, schedule: String?): String =
            if (date != null) {
                when {
                    // A null or empty schedule, or one matching WEEKDAY_PATTERN, uses the resource
                    // date pattern in the default locale. Any other schedule shows the month name
                    // and year.
                    schedule.isNullOrEmpty() || Publication.WEEKDAY_PATTERN.matcher(schedule).matches() -> {
                        SimpleDateFormat(
                            context.getString(R.string.date_format_1),
                            Locale.getDefault()
                        ).format(
                            date
                        )
                    }
                    else -> {
                        // A new formatter is created per call, so this path shares no formatter
                        // state between threads.
                        SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(
                            date
                        )
                    }
                }
            } else {
                ""
            }
    }
}
