/*
 * Marks a publication as in the library for the given service, then posts
 * PublicationFavoriteChanged so that listeners see the updated state.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import app.events2.PublicationFavoriteChanged
import bus.EventBus

class NewspaperSubscriber(
    private val owner: MyNewspapersRepository,
    private val service: Service
) : Function1<Publication2, Unit> {

    /**
     * Always true, so this class only ever adds to the library.
     */
    val flag: Boolean = true

    override fun invoke(newspaper: Publication2) {
        owner.sessionStore.setInLibrary(service, newspaper.cid, flag)
        EventBus.post(PublicationFavoriteChanged(newspaper))
    }
}
