package app.analytics2

import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.layout2.Article
import app.gallery.ServiceCallback
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.config.GeneralInfo
import bus.EventBus
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.library.MyLibraryItem
import push.PushService
import java.util.HashMap
import java.util.UUID

/**
 * Sends most tracking calls to AnalyticsHelper and logs a few events to AppsFlyer; the empty
 * overrides report nothing.
 */
@SuppressLint("CheckResult")
class AnalyticsTracker(
    context: Context,
    val generalInfo: GeneralInfo,
    serviceManager: ServiceManager
) : AnalyticsEvents {

    private val appsFlyerLogger =
        AppsFlyerEventLogger(
            context = context
        )

    /**
     * Registers for push so uninstall tokens reach AppsFlyer, then sets the customer ID before any
     * event is logged.
     */
    init {
        val pushHandler = AppsFlyerPushHandler(
            applicationContext = context
        )
        GcmListener.services.add(pushHandler)

        // Requests the current Firebase messaging token and hands the result to ServiceCallback
        // wrapping the push handler.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(ServiceCallback(pushHandler) as OnCompleteListener<String>)

        appsFlyerLogger.refreshCustomerUserId()

        // Service changes can change the auth key, so the derived customer ID is rebuilt on each
        // one.
        EventBus.instance.listen(ServicePair::class.java)
            .subscribe { appsFlyerLogger.refreshCustomerUserId() }

        EventBus.instance.listen(ServiceFlagEvent::class.java)
            .subscribe { appsFlyerLogger.refreshCustomerUserId() }
    }

    override fun trackAction(category: String, action: String) {
        AnalyticsEvents.AnalyticsHelper.trackAction(category, action)
    }

    override fun trackEvent(plan: AnalyticsEvents.PlanType) {
        AnalyticsEvents.AnalyticsHelper.trackEvent(plan)
    }

    override fun onNewspaperShared(
        context: Activity,
        newspaper: MyLibraryItem,
        content: String?
    ) {
    }

    override fun trackFlow(
        type: AnalyticsEvents.CardType,
        action: AnalyticsEvents.CardAction,
        context: AnalyticsEvents.CardContext
    ) {
        AnalyticsEvents.AnalyticsHelper.trackFlow(type, action, context)
    }

    override fun trackSearch(query: String, context: String, action: AnalyticsEvents.ActionType) {
        AnalyticsEvents.AnalyticsHelper.trackSearch(query, context, action)
    }

    override fun setUserId(id: String) {
        AnalyticsEvents.AnalyticsHelper.setUserId(id)
    }

    override fun onLogout() {}

    override fun logLogin(service: Service, method: String) {
        appsFlyerLogger.logEvent(
            event = "af_login",
            eventValues = null
        )
    }

    override fun logFirstOpen() {
        appsFlyerLogger.logEvent(
            event = "af_first_open",
            eventValues = null
        )
    }

    override fun logAudioPlay(newspaper: Publication) {
        appsFlyerLogger.logEvent(
            event = "af_audio_play",
            eventValues = null
        )
    }

    override fun logAutoDownload(newspaper: Publication, enabled: Boolean) {
        // Only turning auto-download on is logged; turning it off sends nothing.
        if (enabled) {
            appsFlyerLogger.logEvent(
                event = "af_auto_download",
                eventValues = null
            )
        }
    }

    override fun logArticleSaved(article: Article) {
        val action = "added"
        if (action == "added") {
            appsFlyerLogger.logEvent(
                event = "af_article_saved",
                eventValues = null
            )
        }
    }

    /**
     * The share platform is sent as the enum constant's name.
     */
    override fun logShare(content: AnalyticsEvents.ShareContent, title: String) {
        appsFlyerLogger.logEvent(
            event = "af_share",
            eventValues = mapOf(
                "AFEventParamDescription" to title,
                "platform" to content.name
            )
        )
    }

    override fun logArticleView(
        navigationType: String,
        direction: String,
        article: Article,
        rootArticle: Article?,
        processedTextVisible: Boolean,
    ) {
        // The article's root title is used as the content ID.
        val contentId = article.rootTitle
        appsFlyerLogger.logEvent(
            event = "af_content_view",
            eventValues = mapOf(
                "AFEventParamContentType" to "article",
                "AFEventParamContentId" to contentId
            )
        )
    }

    /**
     * Adds the customer ID as "deviceSpoorId" to every event it sends.
     */
    private inner class AppsFlyerEventLogger(
        private val context: Context
    ) {

        private var customerUserId: String? = null

        fun refreshCustomerUserId() {
            val authKey = generalInfo.authKey
            // nameUUIDFromBytes is deterministic, so the same auth key always gives the same ID
            // without storing it.
            customerUserId = UUID.nameUUIDFromBytes(authKey?.toByteArray()).toString()
            AppsFlyerLib.getInstance().setCustomerUserId(customerUserId)
        }

        fun logEvent(event: String, eventValues: Map<String, Any?>?) {
            // Builds a fresh map so the caller's map, often read-only from mapOf, is never
            // modified.
            val eventValuesWithCustomerUserId = HashMap<String, Any?>()
            if (eventValues != null) {
                eventValuesWithCustomerUserId.putAll(eventValues)
            }
            // Sent as an empty string before the first refresh, so the key is always present.
            eventValuesWithCustomerUserId["deviceSpoorId"] = customerUserId ?: ""
            AppsFlyerLib.getInstance().logEvent(context, event, eventValuesWithCustomerUserId)
        }
    }

    private inner class AppsFlyerPushHandler(
        private val applicationContext: Context
    ) : PushService {
        /**
         * Returns false for every message; this handler only forwards uninstall tokens.
         */
        override fun handlePushMessage(message: RemoteMessage): Boolean = false

        override fun updateUninstallToken(token: String) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        }
    }

    override fun onReset() {}

    override fun onSync() {}

    override fun onProgress(progress: Int) {}

    override fun onInit() {}

    override fun onMethodChanged(method: String) {}

    override fun onSessionStart() {}

    override fun onOfflineChanged(isOffline: Boolean) {}

    override fun onSearchStart() {}

    override fun onPriceChanged(price: Double, currency: String) {}

    override fun onSectionChanged(section: String) {}

    override fun onNetworkChanged(isConnected: Boolean) {}

    override fun onNewspaperStarted(context: Activity, newspaper: MyLibraryItem) {}

    override fun onNewspaperDownloaded(newspaper: Publication) {}

    override fun onNewspaperDeleted(newspaper: Publication) {}

    override fun onFragmentAttached(context: FragmentActivity) {}

    override fun onFragmentDetached(context: FragmentActivity) {}

    override fun onFragmentViewCreated(context: FragmentActivity) {}

    override fun onFragmentSaved(context: FragmentActivity) {}

    override fun onFragmentCreated(context: FragmentActivity) {}

    override fun onFragmentStarted(context: FragmentActivity) {}

    override fun onFragmentResumed(context: FragmentActivity) {}

    override fun onFragmentPaused(context: FragmentActivity) {}

    override fun onFragmentStopped(context: FragmentActivity) {}

    override fun onFragmentDestroyed(context: FragmentActivity) {}

    override fun onFragmentPathChanged(context: FragmentActivity, path: String) {}

    override fun onActivityResumed(context: Activity) {}

    override fun onPageTurn() {}

    override fun onArticleShared(context: Activity, article: Article) {}

    override fun onContextSearch(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsEvents.SearchContext
    ) {
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {}

    override fun onNewspaperViewed(context: FragmentActivity, newspaper: Publication) {}

    override fun onArticleViewed(context: FragmentActivity, article: Article) {}

    override fun onAppActive() {}

    override fun onAppBackground() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onRefresh() {}

    override fun onTermSearched(context: Activity, term: String) {}

    override fun onNewspaperOpened(target: MyLibraryItem?) {}

    override fun onNewspaperClosed(target: MyLibraryItem?) {}

    override fun onSelectionChanged(selection: String) {}

    override fun onItemOpened(item: AnalyticsEvents.ItemInfo, publication: Publication?) {}

    override fun onItemClosed(item: AnalyticsEvents.ItemInfo, publication: Publication?) {}

    override fun trackSubscription(
        success: Boolean,
        method: String,
        payload: String,
        plan: AnalyticsEvents.ActionType
    ) {
        AnalyticsEvents.AnalyticsHelper.trackSubscription(method, payload, plan)
    }

    override fun trackNewspaper(newspaper: MyLibraryItem) {
        AnalyticsEvents.AnalyticsHelper.trackNewspaper(newspaper)
    }

    override fun trackAttribute(name: String, value: String) {
        AnalyticsEvents.AnalyticsHelper.trackAttribute(name, value)
    }

    override fun trackLink(context: Activity, source: String, destination: String) {
        AnalyticsEvents.AnalyticsHelper.trackLink(context, source, destination)
    }

    override fun onNewspaperSelected(newspaper: Publication?) {}

    override fun trackLegacyEvent(category: String, action: String, label: String, value: String) {
        AnalyticsEvents.AnalyticsHelper.trackLegacyEvent(category, action, label, value)
    }

    override fun onPermissionResult(permission: String, granted: Boolean) {}
}
