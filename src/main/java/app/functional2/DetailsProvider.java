package app.functional2;

import app.auth.AuthPresenter;
import app.auth3.ReadingStats;
import app.auth3.ReadingStatsModule;
import app.books.catalog.UiProviderManager;
import app.config.AppConfiguration;
import app.injection.AppComponent;
import analytics.CompositeAnalyticsTracker;
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel;
import nu.d_2;
import tv.a_2;

/**
 * Builds a new AccountDetailsViewModel on every get(); nothing is cached, so each call reads all
 * five providers again.
 */
public final class DetailsProvider implements d_2 {
  public final a_2<AuthPresenter> accountProvider;
  public final a_2<AppConfiguration> configProvider;
  public final a_2<CompositeAnalyticsTracker> storeProvider;
  public final a_2<ReadingStats> pricingProvider;
  public final a_2<UiProviderManager> authProvider;

  public DetailsProvider(AppComponent.ComponentImpl.UserSessionModule userSessionModule, AppComponent.ComponentImpl.AppConfigurationProvider appConfigurationProvider, AppComponent.ComponentImpl.AnalyticsTrackerProvider analyticsTrackerProvider, AppComponent.ComponentImpl.UiProviderManagerProvider uiProviderManagerProvider) {
    // The reading-stats source is always the shared ReadingStatsModule instance, never a
    // constructor argument.
    ReadingStatsModule readingStatsModule = ReadingStatsModule.Holder.INSTANCE;
    this.accountProvider = userSessionModule;
    this.configProvider = appConfigurationProvider;
    this.storeProvider = analyticsTrackerProvider;
    // Unchecked cast through the raw type; a mismatched type would only fail when get() assigns
    // the result.
    this.pricingProvider = (a_2<ReadingStats>) (a_2) readingStatsModule;
    this.authProvider = uiProviderManagerProvider;
  }

  @Override
  public final Object get() {
    AuthPresenter authPresenter = accountProvider.get();
    AppConfiguration appConfiguration = configProvider.get();
    CompositeAnalyticsTracker analyticsTracker = storeProvider.get();
    ReadingStats readingStats = pricingProvider.get();
    UiProviderManager uiProviderManager = authProvider.get();
    return new AccountDetailsViewModel(authPresenter, appConfiguration, analyticsTracker, readingStats, uiProviderManager);
  }
}
