/*
 * Keeps one service's newspaper catalog in the local SQLite database current and decides when to
 * fetch it again. The constructor calls checkUpdateDates. That method compares stored timestamps,
 * the device language and the account state, then starts either a full loadCatalog or a lighter
 * refresh of latest-issue data through fetchCatalogItems and updateIssues. loadCatalog builds an
 * RxJava chain: catalog XML is fetched on the io scheduler, parsed, zipped with subscriptions and
 * with latest-issue data, and handed to CatalogUpdateHandler. The volatile flags let loading,
 * fetching and clearCatalog coordinate across schedulers, and disposables holds every subscription
 * that clearCatalog cancels.
 */
package app.articles2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import app.account.NetworkUtils
import app.account.UiHandlerHolder
import app.billing.CatalogUpdateHandler
import app.billing2.FunctionAdapter2
import bus.EventBus as EventHub
import app.catalog3.CatalogListParser
import app.catalog3.LatestIssueInfoCall
import app.comments.ActionConsumer
import app.comments.ToastErrorConsumer
import app.sqlite.Database
import library.LibraryRepository
import app.db.ServiceDataCleaner
import app.di3.AppContext
import app.events2.CatalogItemList
import app.flow.ActionHandler
import app.functional2.ItemsMapper
import app.functional2.KindedFunction
import app.functional2.LatestIssueMapper
import app.gallery.ServiceProvider
import app.listeners.MultiFunctionWrapper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.net.ApiRequest
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import subscription.SubscriptionManager

/**
 * forceUpdate is used only by the init block's call to checkUpdateDates, so constructing an
 * instance can start database and network work at once.
 */
class CatalogManager(
    val service: Service,
    forceUpdate: Boolean
) {
    /**
     * Set when fetchCatalogItems builds a chain and cleared in updateIssues or on the skip path of
     * loadCatalog. While it is set, further fetchCatalogItems calls return an empty list instead
     * of starting a second fetch.
     */
    @Volatile
    var fetchingItems = false

    /**
     * True from the start of a loadCatalog chain. While it is set, scheduleLoad polls every 100 ms
     * and clearCatalog only records reloadPending.
     */
    @Volatile
    var loading = false

    /**
     * Records that clearCatalog was requested while a load was running. It is reset when a clear
     * actually runs.
     */
    @Volatile
    var reloadPending = false
    /**
     * Memoized answer of hasNewspapers, where null means not yet queried. clearCatalog sets it to
     * true after a successful wipe, and the skip path of loadCatalog sets it to false.
     */
    var hasNewspapersCached: Boolean? = null
    /**
     * Set by clearCatalog. While it is true, scheduleLoad does nothing and an offline loadCatalog
     * posts no retry.
     */
    var clearing = false
    /**
     * Holds the observers of the chains started here, so clearCatalog can dispose all pending work
     * in one call.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        checkUpdateDates(forceUpdate)
    }

    /**
     * Picks between a full load, an items-only refresh and doing nothing. A forced update removes
     * the stored dates, so lastUpdate reads 0 and the interval test passes. For example, a
     * quick-refresh service loaded 90 s ago has an age of 90000 < 120000, so it goes to the items
     * branch. There it refreshes only if the items are more than an hour old.
     */
    fun checkUpdateDates(forceUpdate: Boolean) {
        // The parameter is copied into a var so a language change can force the update as well.
        var forceUpdate = forceUpdate
        val preferences = AppContext.instance().settings().preferences
        val key = "CatalogUpdateDate_${service.id}"
        val itemsUpdateKey = "ItemsUpdateDate_${service.id}"
        val itemsUpdateLang = "ITEMS_UPDATE_DATE_LANGUAGE_${service.id}"

        val langCode = getLanguageCode()
        // A device language that differs from the one saved at the last forced update makes every
        // stored date stale.
        if (langCode != preferences.getString(itemsUpdateLang, "")) {
            forceUpdate = true
        }

        if (forceUpdate) {
            // All three keys are removed first, then the current language is written with a second
            // editor, so later calls with the same locale are not forced again.
            preferences.edit()
                .remove(key)
                .remove(itemsUpdateKey)
                .remove(itemsUpdateLang)
                .apply()
            AppContext.instance().settings().preferences
                .edit()
                .putString(itemsUpdateLang, langCode)
                .apply()
        }

        val lastUpdate = preferences.getLong(key, 0L)
        var interval = AppContext.instance().config().timing.intervalMillis
        // Quick-refresh services ignore the configured interval and use a fixed 2 minutes, which
        // is 120000 ms.
        if (service.isQuickRefresh) interval = 2 * 60 * 1000L
        val enabled = AppContext.instance().config().sync.enabled
        val mirovik = AppContext.instance().mirovik()
        // Unless forced, nothing is refreshed while sync is enabled and the mirovik is active and
        // unexpired. expiresAt is compared in seconds.
        if (forceUpdate || (!enabled
                    || !mirovik.account.isActive
                    || mirovik.account.radiantExpiration <= System.currentTimeMillis() / 1000L)
        ) {
            // && binds tighter than ||. A full load happens when the interval has elapsed, or when
            // the service is not quick-refresh and hasNewspapers() returns true. Math.abs makes a
            // clock moved back by more than the interval count as elapsed too.
            if (Math.abs(System.currentTimeMillis() - lastUpdate) >= interval
                || !service.isQuickRefresh
                && hasNewspapers()
            ) {
                loadCatalog()
            } else {
                val lastItemsUpdate = preferences.getLong(itemsUpdateKey, 0L)
                // One hour is 3600000 ms. An items refresh stamped 30 minutes ago gives 1800000
                // and is skipped.
                if (Math.abs(System.currentTimeMillis() - lastItemsUpdate) >= 60 * 60 * 1000L) {
                    val items = fetchCatalogItems().observeOn(io.reactivex.schedulers.Schedulers.computation())
                    // The result goes to updateIssues, and errors go to ToastErrorConsumer.
                    val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<Publication2>>(this::updateIssues, ToastErrorConsumer(1, this))
                    items.subscribe(observer)
                    // Registered so clearCatalog can cancel the fetch.
                    disposables.add(observer)
                }
            }
        }
    }

    /**
     * The flag is set when the chain is built, not when it is subscribed. Quick-refresh services
     * read stored publications on the computation scheduler and map them with LatestIssueMapper.
     * Other services ask the server through fetchLatestReadIssues with an empty starting list.
     */
    fun fetchCatalogItems(): io.reactivex.Single<List<Publication2>> {
        return if (!fetchingItems) {
            fetchingItems = true
            if (service.isQuickRefresh) {
                io.reactivex.internal.operators.single.SingleFlatMap(
                    io.reactivex.internal.operators.single.SingleFromCallable(StoredPublicationsLoader(this))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation()),
                    LatestIssueMapper(this)
                )
            } else {
                fetchLatestReadIssues(ArrayList())
            }
        } else {
            // The empty list lets callers that zip this Single still complete. updateIssues then
            // clears fetchingItems and writes nothing.
            io.reactivex.Single.just(ArrayList())
        }
    }

    /**
     * fetchingItems is cleared before the empty check, so an empty result still unblocks the next
     * fetch. Rows lacking latestDate or activatedDate are skipped and do not count toward a batch.
     */
    fun updateIssues(list: List<Publication2>) {
        fetchingItems = false
        if (list.isNotEmpty()) {
            AppContext.instance().settings().preferences.edit()
                .putLong("ItemsUpdateDate_${service.id}", Date().time).apply()
            AppContext.instance().libraryRepository()
            val serviceId = service.id
            val database = AppContext.instance().databaseHolder.open()
            if (database != null) {
                try {
                    database.beginTransaction()
                    // One ContentValues is reused. Every row puts the same eight keys, so the
                    // previous row's values are always overwritten.
                    val values = ContentValues()
                    var count = 0
                    for (item in list) {
                        val latestDate = item.latestDate
                        if (latestDate != null && item.activatedDate != null) {
                            values.put("date_latest", latestDate.time)
                            values.put("date_activated", item.activatedDate.time)
                            values.put("expunge_version", item.expungeVersion)
                            values.put("layout_version", item.layoutVersion)
                            values.put("radio_disabled", item.radioDisabled)
                            values.put("issue_version", item.issueVersion)
                            values.put("preview_width", item.previewWidth)
                            values.put("preview_height", item.previewHeight)
                            // Only existing rows matching both cid and service id change. Items
                            // with no stored row are silently ignored.
                            database.update(
                                "newspapers",
                                values,
                                "cid=? AND service_id=?",
                                arrayOf(item.cid, serviceId.toString())
                            )
                            // Commit every 500 rows and pause briefly before continuing in a new transaction
                            if (++count >= 500) {
                                // For example, 1200 qualifying items commit after rows 500 and
                                // 1000, and the last 200 commit after the loop.
                                database.setTransactionSuccessful()
                                database.endTransaction()
                                Thread.sleep(100L)
                                database.beginTransaction()
                                count = 0
                            }
                        }
                    }
                    database.setTransactionSuccessful()
                } catch (e: Exception) {
                    // On an exception only the open batch is rolled back. Batches committed
                    // earlier stay written.
                    timber.log.Timber.e(e)
                } finally {
                    database.endTransaction()
                }
            }
            // Posted whenever the list is non-empty, even if the database could not be opened or
            // the write failed.
            EventHub.instance.post(CatalogItemList(this, list))
        }
    }

    /**
     * Deletes every row of this service from the tables it names, using the caller's database. It
     * opens no transaction of its own, so whether the deletes are atomic depends on the caller.
     */
    fun deleteServiceData(database: SQLiteDatabase) {
        AppContext.instance().countryDao.get()
        val selectionArgs = arrayOfNulls<String>(1)
        database.delete("newspapers_to_countries", "newspaper_service_id=" + service.id, null)
        AppContext.instance().catalogDao.get().deleteByServiceId(database, service.id)
        AppContext.instance().libraryRepository()
        database.delete("newspapers", "service_id=" + service.id, null)
        database.delete("newspaper_group", "service_id=" + service.id, null)
        database.delete("countries", "service_id=" + service.id, null)
        ServiceDataCleaner.clean(database, service.id)
        selectionArgs[0] = service.id.toString()
        database.delete("categories", "service_id=?", selectionArgs)
    }

    /**
     * Pending subscriptions are disposed first. If a load is still marked as running, the wipe is
     * only recorded in reloadPending and not performed now.
     */
    fun clearCatalog() {
        disposables.clear()
        if (loading) {
            reloadPending = true
        } else {
            clearing = true
            reloadPending = false
            val database = AppContext.instance().databaseHolder.open()
            if (database != null) {
                try {
                    database.beginTransaction()
                    AppContext.instance().libraryRepository()
                    database.delete("newspapers", "service_id=" + service.id, null)
                    AppContext.instance().countryDao.get()
                    database.delete("newspapers_to_countries", "newspaper_service_id=" + service.id, null)
                    database.delete("countries", "service_id=" + service.id, null)
                    ServiceDataCleaner.clean(database, service.id)
                    database.delete("categories", "service_id=?", arrayOf(service.id.toString()))
                    database.delete("bundles", "service_id=?", arrayOf(service.id.toString()))
                    database.delete("newspapers_to_bundles", "service_id=" + service.id, null)
                    database.delete("newspaper_group", "service_id=" + service.id, null)
                    AppContext.instance().catalogDao.get().deleteByServiceId(database, service.id)
                    // These two deletes have their own catch, so a failure here is logged and the
                    // remaining work can still commit.
                    try {
                        database.delete("newspapers_latest_date", "service_id=?", arrayOf(service.id.toString()))
                    } catch (e: Exception) {
                        timber.log.Timber.e(e)
                    }

                    try {
                        database.delete("my_library_recent_orders", "service_id=?", arrayOf(service.id.toString()))
                    } catch (e: Exception) {
                        timber.log.Timber.e(e)
                    }

                    // The holder refresh and the cache flag run only after every delete above
                    // succeeded.
                    database.setTransactionSuccessful()
                    AppContext.instance().databaseHolder.refresh()
                    hasNewspapersCached = true
                } catch (e: Exception) {
                    // Any other failure is only logged under the tag Catalog. endTransaction then
                    // runs without success, which rolls back every delete.
                    val log = timber.log.Timber.Forest
                    log.tag("Catalog")
                    log.d(e)
                } finally {
                    database.endTransaction()
                }
            }

            // Removing the date makes the next checkUpdateDates see an elapsed interval. This runs
            // even when the database could not be opened or the wipe rolled back.
            AppContext.instance().settings().preferences
                .edit()
                .remove("CatalogUpdateDate_${service.id}")
                .apply()
        }
    }

    /**
     * Queries the database only the first time and caches the answer. A null cursor or no row
     * leaves the answer false, and the cache holds it until something resets the field.
     */
    fun hasNewspapers(): Boolean {
        if (hasNewspapersCached == null) {
            AppContext.instance().libraryRepository()
            val serviceIds = arrayOf(service.id)
            // Builds the service_id condition from a one-element array holding this service's id.
            val selectionGroup = LibraryRepository.inClause(serviceIds, "service_id")
            var result = false
            Database.rawQuery(
                "SELECT EXISTS(SELECT 1 FROM newspapers WHERE " + selectionGroup + " LIMIT 1)",
                null
            )?.let { cursor ->
                try {
                    // EXISTS yields 1 when rows are present, so the result is true only when none are stored
                    if (cursor.moveToNext() && cursor.getLong(0) != 1L) {
                        result = true
                    }
                } finally {
                    cursor.close()
                }
            }

            hasNewspapersCached = result
        }

        return hasNewspapersCached!!
    }

    /**
     * Polls every 100 ms on the UI handler until the running load ends, then starts one. Once
     * clearing is set, polling stops.
     */
    fun scheduleLoad() {
        if (!clearing) {
            if (loading) {
                UiHandlerHolder.init()
                UiHandlerHolder.handler.postDelayed(this::scheduleLoad, 100)
            } else {
                loadCatalog()
            }
        }
    }

    /**
     * With the skip flag set, this resets the state flags and returns. Otherwise nothing happens
     * while a load runs. An unstable network posts a retry after 60000 ms unless clearing is set.
     */
    fun loadCatalog() {
        // The flag test reads the quick-refresh setting of ServiceProvider.getService(), not of
        // this manager's service.
        if (AppContext.instance().config().flags.skipCatalogLoading
            && !ServiceProvider.getService().isQuickRefresh
        ) {
            Log.v("Catalog", "Skip Catalog loading")
            loading = false
            hasNewspapersCached = false
            fetchingItems = false
        } else if (!loading) {
            if (NetworkUtils.isNetworkStateStable()) {
                loading = true
                val categoryParser = CategoryParser(this)
                val catalogXml = if (AppContext.instance().config().flags.skipCatalogLoading
                    && !ServiceProvider.getService().isQuickRefresh
                ) {
                    Log.v("CatalogXmlLoader", "Skip Catalog loading")
                    io.reactivex.Single.just(ArrayList<Any>())
                } else {
                    // CatalogXmlCall runs on the io scheduler. CatalogXmlProcessor gets fresh maps
                    // and lists on each load, so no parse state carries over between loads.
                    val parsedXml = io.reactivex.internal.operators.single.SingleFromCallable(CatalogXmlCall(categoryParser))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    io.reactivex.internal.operators.single.SingleFlatMap(
                        parsedXml,
                        CatalogXmlProcessor(
                            categoryParser,
                            HashMap(20),
                            HashMap(),
                            ArrayList(),
                            HashMap(),
                            HashMap(),
                            LinkedList()
                        )
                    )
                }
                // Single.zip waits for both the catalog and the subscriptions and fails if either
                // source fails.
                val zip = io.reactivex.internal.operators.single.SingleFlatMap(
                    io.reactivex.Single.zip(
                        catalogXml,
                        SubscriptionManager.fetchSubscriptions(),
                        CatalogPresenter()
                    ),
                    KindedFunction(3, this)
                )
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                // For non-quick services fetchCatalogItems is assembled here, which sets
                // fetchingItems, and runs alongside the catalog chain.
                val latestIssues =
                    if (service.isQuickRefresh) io.reactivex.internal.operators.single.SingleFlatMap(zip, ItemsMapper(this)) else io.reactivex.Single.zip(
                        zip,
                        fetchCatalogItems(),
                        MultiFunctionWrapper(5, this)
                    )
                // Success goes to CatalogUpdateHandler, failure to ActionConsumer. The observer is
                // registered so clearCatalog can dispose it.
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(CatalogUpdateHandler(this), ActionConsumer(1, this))
                latestIssues.subscribe(observer)
                disposables.add(observer)
            } else if (!clearing) {
                UiHandlerHolder.init()
                UiHandlerHolder.handler.postDelayed(this::loadCatalog, 60 * 1000L)
            }
        }
    }

    /**
     * Runs two requests in parallel. The first is LatestIssueInfoCall over the given list, mapped
     * by ReadIssuesMapper. The second is the getlatestreadissues GET, parsed by CatalogListParser
     * and passed through ActionHandler. Both continue on the computation scheduler, and
     * AnalyticsTracker combines them; the zip fails if either fails.
     */
    fun fetchLatestReadIssues(list: List<Publication2>): io.reactivex.Single<List<Publication2>> {
        val latestReadIssues = io.reactivex.internal.operators.single.SingleFlatMap(
            io.reactivex.internal.operators.single.SingleFromCallable(
                LatestIssueInfoCall(
                    service, list
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation()),
            ReadIssuesMapper()
        )
        val latestIssues =
            io.reactivex.internal.operators.single.SingleMap(
                io.reactivex.internal.operators.single.SingleMap(
                    ApiRequest(service, "user/getlatestreadissues")
                        .get()
                        .observeOn(io.reactivex.schedulers.Schedulers.computation()),
                    FunctionAdapter2(
                        CatalogListParser.instance
                    )
                ),
                ActionHandler(2, this)
            )
        return io.reactivex.Single.zip(latestReadIssues, latestIssues, AnalyticsTracker())
    }

    companion object {

        /**
         * Prefers the three-letter ISO 639-2 code, for example eng for English, because
         * isO3Language can throw when no such code exists. It falls back to the two-letter
         * language, then to the full locale string.
         */
        @JvmStatic
        fun getLanguageCode(): String {
            var str = ""
            try {
                str = Locale.getDefault().isO3Language
            } catch (t: Throwable) {
                timber.log.Timber.e(t)
            }

            if (TextUtils.isEmpty(str)) {
                str = Locale.getDefault().language
            }

            return if (TextUtils.isEmpty(str)) Locale.getDefault().toString() else str
        }
    }
}
