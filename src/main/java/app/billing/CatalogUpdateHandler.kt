/*
 * Handles a finished catalog load for the CatalogManager passed in as target. accept clears the
 * loading flag, then either drops the result or stores the update time and language in user
 * settings and posts the publications on the event bus. apply instead treats target as a
 * two-argument function and casts its result to Boolean, so what target holds decides which
 * interface can be used.
 */
package app.billing

import app.articles2.CatalogManager
import bus.EventBus
import app.di3.AppContext
import app.events2.CatalogItems
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.util.Date

class CatalogUpdateHandler(target: Any?) : io.reactivex.functions.BiFunction<Any, Any, Any>, io.reactivex.functions.Consumer<Any?> {
    val target: Any?

    init {
        this.target = target
    }

    override fun accept(newspapers: Any?) {
        // target must be a CatalogManager here, or the cast throws ClassCastException.
        val manager: CatalogManager = target as CatalogManager
        @Suppress("UNCHECKED_CAST")
        val newspapers2 = newspapers as List<Publication2>
        // The flag is cleared before either branch, so it resets whether the result is kept or
        // thrown away.
        manager.loading = false
        // A reload requested meanwhile discards this result and posts nothing. Otherwise the
        // update time and language are stored per service id before CatalogItems is posted.
        if (manager.reloadPending) {
            manager.clearCatalog()
        } else {
            manager.hasNewspapersCached = null
            val e: android.content.SharedPreferences.Editor =
                AppContext.getInstance().userSettings().preferences.edit()
            e.putLong(
                "CatalogUpdateDate_" + manager.service.id,
                Date().getTime()
            )
            e.putString(
                "ITEMS_UPDATE_DATE_LANGUAGE_" + manager.service.id,
                CatalogManager.getLanguageCode()
            )
            e.apply()
            EventBus.instance.post(CatalogItems(manager, newspapers2))
        }
    }

    override fun apply(object1: Any, object2: Any): Any {
        return (target as (Any?, Any?) -> Any?).invoke(object1, object2) as Boolean
    }
}
