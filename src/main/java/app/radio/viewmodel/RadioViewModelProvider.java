/*
 * A Dagger factory for the radio screen's view model. It holds providers for the media session
 * controller, the service manager, the AlsaNoHelper and the analytics tracker.
 */
package app.radio.viewmodel;

import alsano.AlsaNoHelper;
import analytics.CompositeAnalyticsTracker;
import app.listeners2.MediaSessionController;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.radio.v2.ui.RadioViewModel;

/**
 * Each get() reads its four providers and builds a new RadioViewModel; nothing is cached.
 */
public final class RadioViewModelProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<MediaSessionController> controllerProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<AlsaNoHelper> helperProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> trackerProvider;

    /**
     * The providers are taken untyped, so the caller must pass them in field order. get() hands
     * their values to RadioViewModel in that order: controller, service manager, helper, tracker.
     */
    public RadioViewModelProvider(javax.inject.Provider controllerProvider, javax.inject.Provider serviceManagerProvider, javax.inject.Provider helperProvider, javax.inject.Provider trackerProvider) {
        this.controllerProvider = controllerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.helperProvider = helperProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public final Object get() {
        return new RadioViewModel(controllerProvider.get(), serviceManagerProvider.get(), helperProvider.get(), trackerProvider.get());
    }
}
