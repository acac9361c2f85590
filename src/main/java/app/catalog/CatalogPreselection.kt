package app.catalog

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service

/**
 * The catalog choice a service asks for before its first start, from the service's remote
 * settings ("catalogpreselection" turns it on, "catalogpreselectionrequired" makes it required).
 * While one is enabled or required, start-up waits for the [app.signals.PreselectionEvent] that
 * the choice posts instead of showing the welcome.
 */
class CatalogPreselection(private val enabled: Boolean, @JvmField val required: Boolean) {

    fun isEnabled(): Boolean = enabled

    companion object {
        /** The preselection of [service] (null without one); [required] holds when its settings don't say. */
        @JvmStatic
        fun resolve(service: Service?, required: Boolean): CatalogPreselection? {
            if (service == null) return null
            val settings = AppContext.getInstance().mirovikController().configStore.get()
            return CatalogPreselection(
                settings.getBoolean("catalogpreselection", false),
                settings.getBoolean("catalogpreselectionrequired", required)
            )
        }
    }
}
