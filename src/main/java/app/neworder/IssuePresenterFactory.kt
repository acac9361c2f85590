package app.neworder

import app.account.ServiceReachability
import app.di3.AppContext
import app.flow.IssueRepository
import app.hotspot.HotSpotDataSource
import app.settings.dialogs.MirovikController
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.ui.IssuePresenter
import javax.inject.Provider

/**
 * Makes the order screen's presenter ([IssuePresenter]) for the app component's view model map, a
 * new one on every get(). The presenter takes the service reachability, the services, the
 * hotspot controller and the hotspot use cases from the graph and the catalog from the app's
 * service locator; the presenter uses none of the other providers the graph hands in.
 */
class IssuePresenterFactory(
    @JvmField val serviceReachabilityProvider: Provider<*>,
    @JvmField val serviceManagerProvider: Provider<*>,
    @JvmField val radioPlayerControllerProvider: Provider<*>,
    @JvmField val accountRepositoryProvider: Provider<*>,
    @JvmField val notificationHelperProvider: Provider<*>,
    @JvmField val libraryRepositoryProvider: Provider<*>,
    @JvmField val mirovikControllerProvider: Provider<*>,
    @JvmField val analyticsProvider: Provider<*>,
    @JvmField val configProvider: Provider<*>,
    @JvmField val settingsProvider: Provider<*>,
    @JvmField val hotspotSessionProvider: Provider<*>,
) : dagger.internal.Factory<IssuePresenter> {

    override fun get(): IssuePresenter {
        val serviceManager = serviceManagerProvider.get() as ServiceManager
        return IssuePresenter(
            serviceReachabilityProvider.get() as ServiceReachability,
            serviceManager,
            mirovikControllerProvider.get() as MirovikController,
            AppContext.getInstance().catalogService(),
            IssueRepository(serviceManager),
            hotspotSessionProvider.get() as HotSpotDataSource,
        )
    }
}
