/*
 * Runs one of two blocking jobs as a Callable. Kind 0 syncs the target Service through
 * ServiceSyncHelper; any other kind reads the advertising ID for the GeneralInfo context.
 */
package app.search2

import app.articles2.ServiceSyncHelper
import app.config.GeneralInfo
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceCall(@JvmField val kind: Int, @JvmField val target: Any) : Callable<Any?> {

    override fun call(): Any? {
        // getAdvertisingIdInfo blocks and must not be called on the main thread, so this Callable
        // belongs on a background scheduler.
        return when (kind) {
            0 -> ServiceSyncHelper.sync(target as Service, false)
            else -> com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo((target as GeneralInfo).context).id
        }
    }
}
