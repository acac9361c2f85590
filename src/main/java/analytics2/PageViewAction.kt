/*
 * Sends one Spoor page-view event for a named screen when invoked, with the optional subsection
 * wrapped in SpoorContent. The ids come from the Spoor singleton at run time, so it throws if
 * Spoor or its spoorId is not set yet.
 */
package analytics2

import app.gallery.Device
import app.gallery.SpoorEvent
import app.gallery.User
import spoor.Spoor
import spoor.SpoorContent
import spoor.SpoorScreen

class PageViewAction(
    private val screen: String,
    private val subsection: String?
) : () -> Unit {

    override fun invoke() {
        val spoor = Spoor.instance ?: throw RuntimeException("Spoor is not initialized")
        val spoorDeviceId = spoor.spoorId ?: throw RuntimeException("Spoor id is not set")
        val userId = spoor.userId

        // For example, trackStoriesNavigation passes screen article with the article id as
        // subsection, while the catalog and replica callbacks pass null.
        val page = SpoorScreen(
            "ePaper Android app",
            screen,
            null,
            SpoorContent(subsection)
        )

        val event = SpoorEvent(
                category = "page",
                action = "view",
                context = page,
                device = Device(spoorDeviceId),
                user = User(userId)
            )

        spoor.track(event)
    }
}
