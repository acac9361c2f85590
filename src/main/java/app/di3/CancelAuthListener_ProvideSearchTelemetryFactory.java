/*
 * Supplies a SubscriptionService by pulling AppServices from its provider and passing it to the
 * module's provideSearchTelemetry on each get(). In the component that provider is the cached
 * AppServices, and the result is itself cached with DoubleCheck.
 */
package app.di3;

import app.network.AppServices;
import app.subscription.SubscriptionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelAuthListener_ProvideSearchTelemetryFactory implements Factory<SubscriptionService> {
    public final CancelAuthListener module;

    public final Provider<AppServices> appServicesProvider;

    public CancelAuthListener_ProvideSearchTelemetryFactory(CancelAuthListener module, Provider<AppServices> appServicesProvider) {
        this.module = module;
        this.appServicesProvider = appServicesProvider;
    }

    @Override
    public SubscriptionService get() {
        return module.provideSearchTelemetry(appServicesProvider.get());
    }
}
