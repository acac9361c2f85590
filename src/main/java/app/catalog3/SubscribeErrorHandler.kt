/*
 * On any error, sets the publication's library flag for the service to the opposite of flag. It
 * then posts PublicationFavoriteChanged so that listeners see that state.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import app.events2.PublicationFavoriteChanged
import bus.EventBus

class SubscribeErrorHandler(
    private val service: Service?,
    private val newspaper: Publication2, private val owner: MyNewspapersRepository,
    private val flag: Boolean
) :
    io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        owner.sessionStore.setInLibrary(service, newspaper.cid, !flag)
        EventBus.post(PublicationFavoriteChanged(newspaper))
    }
}
