/*
 * Sends one Spoor view event for either the payment barrier or the barrier pop-up, using edition
 * as the placement element title. Like the other actions, it reads the device and user ids from
 * the Spoor singleton at run time. It throws if Spoor or its spoorId is missing.
 */
package analytics2

import app.gallery.OverlayType
import app.gallery.Device
import app.gallery.User
import app.gallery.SpoorEvent
import spoor.Spoor
import spoor.SpoorComponent
import spoor.SpoorOpportunity
import spoor.SpoorPage

class ViewEventAction(
    private val viewType: OverlayType,
    private val edition: String
) : () -> Unit {

    override fun invoke() {
        val spoor = Spoor.instance ?: throw RuntimeException("Spoor is not initialized")
        val spoorDeviceId = spoor.spoorId ?: throw RuntimeException("Spoor id is not set")
        val userId = spoor.userId

        // The when is an expression with no else branch, so POPUP and BARRIER cover every
        // OverlayType value. Adding a new value stops this from compiling until it gets its own
        // branch.
        val event = when (viewType) {
            OverlayType.POPUP -> {

                // A pop-up view is a component event: it names catalog as the placement parent and
                // attaches a fixed SpoorComponent of type overlay. The presenter's showTitle
                // supplies the edition.
                SpoorEvent(
                    category = "component",
                    action = "view",
                    context = SpoorOpportunity(
                        opportunityType = "payment_popup",
                        journeyName = "ePaper Android app",
                        journeyStage = "opportunity-page",
                        placementTitle = "barrier-pop-up",
                        placementParent = "catalog",
                        placementElementTitle = edition,
                        component = SpoorComponent(
                            "aa8d242c-8a0c-11ee-b9d1-0242ac120002",
                            "barrier-pop-up",
                            "overlay"
                        )
                    ),
                    device = Device(spoorDeviceId),
                    user = User(userId)
                )
            }

            // A barrier view is a page event instead: it has no placement parent or component, but
            // it sets pageTitle and a SpoorPage. trackViewItemList supplies the edition, which may
            // be empty.
            OverlayType.BARRIER -> SpoorEvent(
                category = "page",
                action = "view",
                context = SpoorOpportunity(
                    opportunityType = "payment_barrier",
                    journeyName = "ePaper Android app",
                    journeyStage = "opportunity-page",
                    placementTitle = "barrier",
                    placementElementTitle = edition,
                    pageTitle = "ePaper-barrier",
                    page = SpoorPage(
                        title = "barrier",
                        type = "ePaper-barrier "
                    )
                ),
                device = Device(spoorDeviceId),
                user = User(userId)
            )
        }

        spoor.track(event)
    }
}
