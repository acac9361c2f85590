/*
 * A Dagger factory that builds a new AccountDetailsViewModel on each get call, taking one value
 * from each of five providers. Four providers come in through the constructor. The fifth is the
 * shared ReadingStatsModule holder instance, used as the provider of the AccessTokenUrlBuilder
 * argument.
 */
package app.functional2;

import app.auth.AuthPresenter;
import app.auth3.AccessTokenUrlBuilder;
import app.auth3.ReadingStatsModule;
import app.books.catalog.UiProviderManager;
import app.config.AppConfiguration;
import analytics.CompositeAnalyticsTracker;
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DetailsProvider implements Factory {
  public final Provider<AuthPresenter> accountProvider;
  public final Provider<AppConfiguration> configProvider;
  public final Provider<CompositeAnalyticsTracker> storeProvider;
  public final Provider<AccessTokenUrlBuilder> pricingProvider;
  public final Provider<UiProviderManager> authProvider;

  public DetailsProvider(Provider<AuthPresenter> userSessionModule, Provider<AppConfiguration> appConfigurationProvider, Provider<CompositeAnalyticsTracker> analyticsTrackerProvider, Provider<UiProviderManager> uiProviderManagerProvider) {
    ReadingStatsModule readingStatsModule = ReadingStatsModule.Holder.INSTANCE;
    this.accountProvider = userSessionModule;
    this.configProvider = appConfigurationProvider;
    this.storeProvider = analyticsTrackerProvider;
    // The cast goes through the raw Provider type, so it is unchecked here; the
    // AccessTokenUrlBuilder type is only checked when get assigns this provider's result.
    this.pricingProvider = (Provider<AccessTokenUrlBuilder>) (Provider) readingStatsModule;
    this.authProvider = uiProviderManagerProvider;
  }

  @Override
  public final Object get() {
    // Each provider is queried once per call, in the order of the view model's constructor
    // parameters.
    AuthPresenter authPresenter = accountProvider.get();
    AppConfiguration appConfiguration = configProvider.get();
    CompositeAnalyticsTracker analyticsTracker = storeProvider.get();
    AccessTokenUrlBuilder readingStats = pricingProvider.get();
    UiProviderManager uiProviderManager = authProvider.get();
    return new AccountDetailsViewModel(authPresenter, appConfiguration, analyticsTracker, readingStats, uiProviderManager);
  }
}
