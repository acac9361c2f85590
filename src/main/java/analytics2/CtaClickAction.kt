/*
 * Builds and sends one Spoor CTA click event when invoked, reading the device and user ids from
 * the Spoor singleton at run time rather than at construction. The path becomes the single
 * SpoorIdentifier, and fixed values fill the placement id, journey stage and app name.
 */
package analytics2

import app.gallery.Device
import app.gallery.SpoorEvent
import app.gallery.User
import spoor.Spoor
import spoor.SpoorCta
import spoor.SpoorIdentifier

class CtaClickAction(
    val path: String,
    val destination: String? = null,
    val label: String? = null,
    private val screen: String
) : () -> Unit {

    private val placementId = "claqvsip000013b6hl6b7rj5v"

    override fun invoke() {
        val spoor = Spoor.instance ?: throw RuntimeException("Spoor is not initialized")
        // Throws if updateSpoorIds has not yet set an id; under Tracker.dispatch that exception is
        // only logged.
        val spoorDeviceId = spoor.spoorId ?: throw RuntimeException("Spoor id is not set")
        val userId = spoor.userId

        val identifiers = listOf(SpoorIdentifier(path))

        val cta = SpoorCta(
            placementId,
            "opportunity-page",
            destination,
            label,
            identifiers,
            "ePaper Android app",
            screen,
            null
        )


        val event = SpoorEvent(
            category = "cta",
            action = "click",
            context = cta,
            device = Device(spoorDeviceId),
            user = User(userId)
        )

        spoor.track(event)
    }
}
