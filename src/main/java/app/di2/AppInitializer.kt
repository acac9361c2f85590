/*
 * Builds the application's core dependency graph from a context and an issues view model, then
 * wires the feature holders and app-wide services onto it in a fixed order. The core component
 * goes into Injector.component first, and each later holder (external, view model, account,
 * analytics, radio, view, component, app) is built from that same component. Two of those holders
 * are read back by cast to fill providers on the AppContext. Between the holder steps the
 * AppContext is initialised and given its layout factory, download client, migrations, ads
 * repository and settings, and Piano login is optionally configured. The finished core wrapper is
 * kept in component, and the issues listed by the view model are loaded last.
 */
package app.di2

import android.content.Context
import app.ads.AdsRepository
import analytics.CompositeAnalyticsTracker as AppsflyerAnalytics
import analytics.AnalyticsTracker as PressReaderAnalytics
import app.articlepreview.FeedViewHolderFactory
import app.auth2.SocialLoginProviders
import app.context.ContextInitializer
import app.di.ComponentFactory
import app.di.ComponentHolder
import app.di.account.AccountComponent
import app.di.account.AccountComponents
import app.di.radio.RadioComponentProvider
import app.di.radio.RadioModule
import app.di.view.ViewComponentHolder
import app.di.view.ViewComponents
import app.di3.AnalyticsComponent
import app.di3.AnalyticsComponentHolder
import app.di3.DaggerAppComponent
import app.di3.AppComponentHolder
import app.di3.AppContext
import app.di3.AppHolder
import app.di3.Extra
import app.di3.FeatureConfig
import app.di3.PressReaderModule
import app.di3.ReaderSource
import app.di3.SourceModule
import app.di3.ViewModelComponent
import app.di3.ViewModelComponentHolder
import app.di3.ViewModelComponentLite
import app.download.notify.DownloadServiceClient
import app.external.ExternalComponent
import app.external.ExternalComponents
import app.feed.view.NortaFenFactory
import app.recent.Injector
import issues.IssuesViewModel
import app.layout2.ContentLayoutFactory
import app.migration.MergeMode
import app.migration.NewspaperMigration
import app.service.ServiceManagerAdapter
import app.sync.SyncInitializer
import display.DensityUtils
import com.facebook.FacebookSdk
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import factory.Factories
import io.piano.android.id.PianoId
import io.piano.android.id.facebook.FacebookOAuthProvider
import io.piano.android.id.google.GoogleOAuthProvider

class AppInitializer(context: Context, issuesViewModel: IssuesViewModel) {

    /**
     * Set only at the end of init, after every holder is in place; until then the local of the
     * same name declared in init shadows it.
     */
    val component: AppComponents.AppComponentImpl

    init {

        val appContext = AppContext.create(context)

        // The reader sources map pairs Appsflyer with a composite tracker that starts from an
        // empty set, and PressReader with a tracker over the context's mirovik controller.
        val component = AppComponent.builder()
                .setContextModule(
                        Extra(
                                context))
                .setPressReaderModule(
                        PressReaderModule(
                                Factories.createDefault(),
                                Factories.createAlternate()))
                .setSourceModule(
                        SourceModule(
                                mapOf(
                                        ReaderSource.Appsflyer to AppsflyerAnalytics(HashSet()),
                                        ReaderSource.PressReader to PressReaderAnalytics(appContext.mirovikController()))))
                .build()

        // Must run first: every holder built below takes Injector.component, which depends on
        // the component set here.
        Injector.component = component
        // The AppContext is injected and initialised before AppHolder receives its component and
        // before the registry is started below.
        Injector.component.injectFeedItem(appContext)
        appContext.init()
        AppHolder.setInstance(
                ViewModelComponent.newBuilder()
                        .setComponent(
                                Injector.component)
                        .build())

        appContext.registry.start()

        ContextInitializer.init(appContext)

        ExternalComponent.Holder.set(ExternalComponents.builder()
                .setComponent(Injector.component)
                .build())

        ViewModelComponentHolder.Holder.set(ViewModelComponentLite.newBuilder()
                .setComponent(
                        Injector.component)
                .build())

        appContext.layoutFactory = ContentLayoutFactory()
        appContext.downloadClient = DownloadServiceClient(context)

        // The KYM web link extender is added only when the features flag in the configuration is
        // on.
        if (appContext.config.features.enabled) {
            appContext.addWebLinkExtender(KymWebLinkExtender(context, ServiceManagerAdapter(appContext.serviceManager), appContext.serviceManager))
        }

        appContext.accountSettingsMigrations.add(NewspaperMigration(MergeMode.Merge))
        NortaFenFactory.create(DensityUtils.current())

        appContext.addAdsRepository(AdsRepository(context, appContext.config, appContext.serviceManager))

        SyncInitializer.initialize(context)

        SocialLoginProviders.addDefaultProviders(context, appContext.links)

        // Reader state loads its items before settings receive the navigation flag and are
        // initialised.
        appContext.readerState.loadItems()
        appContext.settings.setConfig(appContext.config.navigation.isEnabled)
        appContext.settings.init()

        val appId = AppContext.getInstance().config.piano.appId
        val appKey = AppContext.getInstance().config.piano.appKey
        // Piano login, with Google and Facebook providers, is set up only when both the Piano app
        // id and key are non-empty. The Facebook SDK is initialised just before it inside the same
        // check, so it is skipped too.
        if (appId.isNotEmpty() && appKey.isNotEmpty()) {
            FacebookSdk.sdkInitialize(context)

            PianoId
                    .init(appId, appKey)
                    .with(GoogleOAuthProvider())
                    .with(FacebookOAuthProvider())
        }

        AccountComponent.Holder.set(AccountComponents.builder()
                .setComponent(
                        Injector.component)
                .build())

        // Must come before the favorites provider is read just after. That read casts
        // AnalyticsComponentHolder.component to AnalyticsComponentImpl and throws
        // ClassCastException if the holder holds another implementation.
        AnalyticsComponentHolder.Holder.set(AnalyticsComponent.newBuilder()
                .setComponent(
                        Injector.component)
                .build())
        // The reading-statistics store (AlsaNoStore) the article screens time their reading with.
        appContext.alsaNoStoreProvider = (AnalyticsComponentHolder.component as AnalyticsComponent.AnalyticsComponentImpl).favoritesProvider

        RadioComponentProvider.RadioComponentHolder.set(RadioModule.builder()
                .setAppComponent(
                        Injector.component)
                .setFeedViewHolderFactory(
                        FeedViewHolderFactory())
                .build())

        ViewComponentHolder.Holder.set(ViewComponents.newBuilder()
                .setComponent(
                        Injector.component)
                .build())

        ComponentHolder.Holder.set(ComponentFactory.builder()
                .setModule(
                        Injector.component)
                .build())

        // FeatureConfig(false) is passed as the config module. The cast that follows requires the
        // holder to return the DaggerAppComponent.AppComponentImpl built here.
        AppComponentHolder.Holder.set(DaggerAppComponent.builder()
                .setAppModule(
                        Injector.component)
                .setConfigModule(
                        FeatureConfig(false))
                .build())
        // Main opens the intent's deep links through the handler the graph builds.
        val graph = AppComponentHolder.component as DaggerAppComponent.AppComponentImpl
        appContext.deepLinkHandler = graph.deepLinkHandlerProvider.get()
        // The library refreshes the books catalog through it once a sync changed the library.
        appContext.remoteDataSource = graph.newspaperCatalogProvider.get()

        // Wraps the same core component in an AppComponents instance, which is exposed as
        // component.
        this.component = AppComponents.newBuilder()
                .setCoreComponent(Injector.component)
                .build()

        // Last step: one loadIssue call per entry key in the view model's items, and none when it
        // has no items.
        for (item in issuesViewModel.items) {
            appContext.issueManager.loadIssue(item.key)
        }
    }

    companion object {
        @JvmField
        var instance: AppInitializer? = null
    }

}
