package splash

import app.account.SubscriptionState
import app.catalog3.SubscriptionStatusLoader
import app.gallery.ServiceProvider
import java.util.concurrent.Callable

/**
 * Reads the current service's subscription status from the server for the splash screen. Without
 * a service, or when the status can't be read, the service's last known state is given, and an
 * empty state (nothing active) when there is none.
 */
class SplashStateSource : Callable<SubscriptionState> {
    override fun call(): SubscriptionState {
        val service = ServiceProvider.getService() ?: return SubscriptionState()
        return SubscriptionStatusLoader.loadSubscriptionStatus(service)
            ?: service.getSubscriptionState()
            ?: SubscriptionState()
    }
}
