/*
 * Sets up the application process. onCreate makes sure the shared AppInitializer exists, runs the
 * account startup, then reads the app configuration from AppContext. For each analytics or
 * messaging integration whose setting is present, it starts that SDK and registers a tracker with
 * the shared context.tracker, in the order the blocks run; the Firebase and AnalyticsNavigator
 * trackers are added in every case. When Braze is on, a HandlerRegistry filled from the client
 * config's analytics section is shared with the Braze tracker and updated on the main thread as
 * new configs arrive. On a configuration change, the app configuration is reset and the display
 * density values are refreshed.
 */
package com.evsanor.pressreader.android.app_oem

import android.app.Application
import android.content.res.Configuration
import app.di3.AppContext
import spoor.Spoor
import app.analytics.AnalyticsHandler
import app.analytics.HandlerRegistry
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.di2.AppInitializer
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.BrazeDeeplinkHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import display.DensityUtils
import app.images.ImageServer as ImageUrlProvider
import issues.IssuesViewModel
import logging.Logger
import app.analytics2.AppsFlyerInitializer
import app.analytics2.AnalyticsTracker as AppsFlyerTracker
import app.analytics2.initializeCompass
import app.analytics2.ComscoreInitializer
import app.analytics2.ComscoreTracker
import app.analytics2.TrackingListener
import app.analytics2.initializeTreasureData
import app.analytics2.TreasureDataTracker
import app.account.AppInitializer as AppStartup
import storage.DatabaseHelperAdapter
import storage.DatabaseRepository
import analytics2.AnalyticsNavigator
import analytics2.BarrierTrackingPresenter
import analytics2.BrazeAnalytics
import tracking.BrazeDeeplinkListener
import analytics2.FirebaseAnalyticsTracker
import app.tracking.TrackingService
import app.tracking.TrackingConfig
import app.tracking.TrackingServiceHolder
import app.tracking.TrackingListener as TrackingServiceListener
import java.util.HashMap

class App : Application(), androidx.work.Configuration.Provider {

    /** WorkManager starts on its first use (the sync schedule in AppInitializer), running its work in the app's own process. */
    override val workManagerConfiguration: androidx.work.Configuration
        get() = androidx.work.Configuration.Builder().setDefaultProcessName(packageName).build()

    override fun onCreate() {
        super.onCreate()
        val demoTrackingFactory = IssuesViewModel(null)
        // A new AppInitializer is built only when none is set, so an instance already in place is
        // kept.
        if (AppInitializer.instance == null) {
            AppInitializer.instance = AppInitializer(this, demoTrackingFactory)
        }
        // Runs once AppContext exists: logging, web cookies and the notification channels.
        AppStartup.initialize(AppContext.instance())

        val context = AppContext.instance()
        val oemConfiguration = AppContext.instance().appConfiguration()

        // Braze counts as enabled whenever its API key is non-empty; the flag is read again
        // further down to wire up the Braze tracker and its attributes.
        val isBrazeEnabled = oemConfiguration.integrations.brazeApiKey.isNotEmpty()
        if (isBrazeEnabled) {
            registerActivityLifecycleCallbacks(
                    BrazeActivityLifecycleCallbackListener(
                            true,
                            true
                    )
            )
            //set Deeplink listener
            BrazeDeeplinkHandler.setBrazeDeeplinkHandler(BrazeDeeplinkListener())

        }

        // Each optional integration below follows the same rule: a non-empty key or a true flag in
        // the integrations settings starts that service's SDK, and then its tracker joins
        // context.tracker.
        if (oemConfiguration.integrations.amplitudeApiKey.isNotEmpty()) {
            initializeCompass(this, oemConfiguration)
            context.tracker.addTracker(
                    TrackingListener(
                            context.serviceManager(),
                            oemConfiguration
                    )
            )
        }
        if (oemConfiguration.integrations.isBarrierEnabled) {
            // The lock makes the null check and the assignment one step, so an existing
            // Spoor client is never replaced.
            synchronized(Spoor) {
                if (Spoor.instance == null) {
                    Spoor.instance = Spoor(context.context)
                }
            }
            // The barrier tracker is added only after the Spoor client is in place.
            context.tracker.addTracker(
                    BarrierTrackingPresenter(
                            context.context,
                            context.generalInfo,
                            context.serviceManager()
                    )
            )
        }
        if (oemConfiguration.integrations.comscoreC2Param.isNotEmpty()) {
            ComscoreInitializer.initialize(this, oemConfiguration)
            context.serviceManager()
            context.tracker.addTracker(ComscoreTracker())
            context.tracker.addTracker(ComscoreTracker())
        }
        if (oemConfiguration.integrations.appsFlyerApiKey.isNotEmpty()) {
            AppsFlyerInitializer.initialize(this, oemConfiguration)
            context.tracker.addTracker(AppsFlyerTracker(context.context, context.generalInfo, context.serviceManager()))
        }
        if (oemConfiguration.integrations.treasureDataApiKey.isNotEmpty()) {
            initializeTreasureData(this, oemConfiguration)
            context.serviceManager()
            context.tracker.addTracker(
                    TreasureDataTracker(context.context, oemConfiguration.integrations.treasureDataTableName)
            )
        }
        // These two trackers are registered whatever the integration settings say.
        context.tracker.addTracker(FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(this), oemConfiguration))
        context.tracker.addTracker(AnalyticsNavigator(context.context, oemConfiguration, context.mirovikController(), context.serviceManager()))
        // The tracking service, its activity holder and its database-backed repository are built
        // only when tracking is enabled in the configuration. The service is added to
        // context.tracker wrapped in a TrackingServiceListener together with its config.
        if (oemConfiguration.trackingConfig.isTrackingEnabled) {
            val activityHolder = TrackingServiceHolder(context.serviceManager())
            val config = TrackingConfig(this, activityHolder, oemConfiguration)
            val trackingService = TrackingService(
                    config,
                    context.generalInfo,
                    context.serviceManager(),
                    DatabaseRepository(DatabaseHelperAdapter(context.databaseHelper))
            )
            context.tracker.addTracker(
                    TrackingServiceListener(
                            config,
                            trackingService
                    )
            )
        }
        if(isBrazeEnabled) {
            val serviceManager = context.serviceManager()
            val mirovikController = context.mirovikController()
            val clientConfigRepo = context.clientConfigRepository()
            val brazeUserAttributes = HandlerRegistry()
            // The entries map is set before the subscription below, whose callback merges into it.
            // putAll adds and overwrites keys but never removes keys that a later config leaves
            // out.
            brazeUserAttributes.entries = HashMap()
            // Keeps the Braze attributes in sync with the client config, delivered on the main thread
            clientConfigRepo.configSubject
                    .map { config -> brazeAttributes(config) }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ attributes: Map<String, AnalyticsHandler> -> brazeUserAttributes.entries.putAll(attributes) }, { error -> Logger.instance.d(error) })
            // The Braze tracker receives the same HandlerRegistry instance that the subscription
            // keeps updating.
            context.tracker.addTracker(BrazeAnalytics(context.context,
                    serviceManager,
                    mirovikController,
                    brazeUserAttributes,
                    oemConfiguration))
        }
        if (oemConfiguration.integrations.gcmTopic.isNotEmpty()) {
            val topic = oemConfiguration.integrations.gcmTopic
            if (topic.isNotEmpty()) {
                // A failure to subscribe to the topic is logged, so it does not stop the rest of
                // onCreate.
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                } catch (e: Exception) {
                    Logger.instance.d(e)
                }
            }

        }

        // Image URL setup runs last, after every tracker has been registered.
        ImageUrlProvider.init()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val oemConfiguration = AppContext.instance().appConfiguration()
        // The configuration is reset before its display metrics are read and passed to
        // DensityUtils.
        oemConfiguration.reset()
        oemConfiguration.isTablet
        DensityUtils.update(oemConfiguration.displayDisplayMetrics)
    }
}

/** The client config's "analytics" section: per analytics service, the switches of its events. */
private fun brazeAttributes(config: JsonElement): Map<String, AnalyticsHandler> {
    // A config that is not a JSON object, or whose analytics entry is missing, null or not an
    // object, yields an empty map. For example, {"analytics":{"service":{...}}} gives one entry
    // keyed "service", which Gson deserializes into an AnalyticsHandler.
    val section = if (config.isJsonObject) config.asJsonObject.get("analytics") else null
    if (section == null || !section.isJsonObject) return emptyMap()
    return Gson().fromJson(section, object : TypeToken<Map<String, AnalyticsHandler>>() {}.type)
}
