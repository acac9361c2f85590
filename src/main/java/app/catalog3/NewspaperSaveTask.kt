package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.util.concurrent.Callable
import app.events2.PublicationFavoriteChanged
import bus.EventBus

class NewspaperSaveTask(
    private val service: Service?,
    private val newspaper: Publication2, private val owner: MyNewspapersRepository,
    private val flag: Boolean
) : Callable<Unit?> {

    /**
     * The analytics event first, then the session's library flag, then the bus event, so listeners
     * see the library updated.
     */
    override fun call() {
        if (flag) {
            owner.appSettings.trackFavoriteAdded(newspaper)
        } else {
            owner.appSettings.trackFavoriteRemoved(newspaper)
        }
        owner.sessionStore.setInLibrary(service, newspaper.cid, flag)
        EventBus.post(PublicationFavoriteChanged(newspaper))
    }
}
