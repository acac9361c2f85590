package app.billing2

import com.evsanor.pressreader.android.core.Service

/** The callbacks of a service chooser shown while paying: a service was picked, or it closed. */
class ServiceCallbacks {
    /** Called with the service the user picked. */
    class ServiceSelected(val onSelected: (Service) -> Unit)

    /** Called when the chooser closed without a choice. */
    class Dismissed(val onDismiss: () -> Unit)
}
