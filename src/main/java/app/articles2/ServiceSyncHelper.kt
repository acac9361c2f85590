package app.articles2

import com.evsanor.pressreader.android.core.Service

/**
 * Keeps one CatalogManager per service, by service id, and brings a service's catalog up to date
 * on request: a new manager checks its update dates at once, a known one when synced.
 */
object ServiceSyncHelper {

    /** The catalog manager of each service, by service id. */
    @JvmField
    val catalogs: MutableMap<Long, CatalogManager> = HashMap()

    /** What an update did: changed is true when it started a reload of the catalog. */
    class UpdateResult(@JvmField val changed: Boolean)

    /** The manager of the service's catalog, made on first use with [forceUpdate]. */
    @JvmStatic
    fun getCatalog(service: Service, forceUpdate: Boolean): CatalogManager =
        synchronized(catalogs) {
            catalogs.getOrPut(service.id) { CatalogManager(service, forceUpdate) }
        }

    /** Reloads the service's catalog when its update interval has passed, or at once with [forceUpdate]. */
    @JvmStatic
    fun sync(service: Service, forceUpdate: Boolean) {
        val known = synchronized(catalogs) { catalogs[service.id] }
        if (known != null) {
            known.checkUpdateDates(forceUpdate)
        } else {
            getCatalog(service, forceUpdate)
        }
    }

    /** Syncs the service and tells whether that started a reload of its catalog. */
    @JvmStatic
    fun update(service: Service, forceUpdate: Boolean): UpdateResult {
        val wasLoading = synchronized(catalogs) { catalogs[service.id] }?.loading == true
        sync(service, forceUpdate)
        return UpdateResult(!wasLoading && getCatalog(service, false).loading)
    }

    /** A sync of the service's catalog, run by [execute]: true when it started a reload of the catalog. */
    class SyncRequest(private val service: Service, private val forceUpdate: Boolean) {
        fun execute(): Boolean = update(service, forceUpdate).changed
    }

    /** The sync request for the service's catalog; [forceUpdate] reloads it at once. */
    @JvmStatic
    fun createRequest(service: Service, forceUpdate: Boolean): SyncRequest = SyncRequest(service, forceUpdate)
}
