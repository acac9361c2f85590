/*
 * Handles a ServiceFlagEvent by clearing that service's catalog, dropping its cached
 * CatalogManager and posting an AuthEvent.
 */
package app.articles2

import bus.EventBus
import app.events2.AuthEvent
import app.events2.ServiceFlagEvent

class CatalogRemovalHandler : io.reactivex.functions.Consumer<Any?> {
    override fun accept(event: Any?) {
        // The cast throws ClassCastException for any other event type.
        val service = (event as ServiceFlagEvent).service
        val catalog = ServiceSyncHelper.getCatalog(service, false)
        catalog.clearCatalog()
        ServiceSyncHelper.catalogs.remove(service.id)
        EventBus.instance.post(AuthEvent())
    }
}
