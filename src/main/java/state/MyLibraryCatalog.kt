package state

import app.di3.AppContext
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * A publication's issue as the reader's library sees it: the service the issue is read from.
 */
class MyLibraryCatalog(val newspaper: Publication2) {

    /** The service the issue names, or the current one when it names none the app knows. */
    val service: Service?
        get() = AppContext.get().serviceManager().getService(newspaper.serviceName) ?: ServiceProvider.getService()
}
