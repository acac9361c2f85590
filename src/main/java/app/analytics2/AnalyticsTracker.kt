/*
 * Turns a handful of tracking calls into AppsFlyer events and sends several others to the
 * AnalyticsEvents defaults. Construction does the wiring. It registers a push handler that passes
 * push tokens to AppsFlyer's uninstall tracking, sets the customer user ID, and re-derives that ID
 * whenever a ServicePair or ServiceFlagEvent arrives on the event bus. The ID is held in the
 * logger and read each time an event is logged, so the ID an event carries is whatever the last
 * refresh produced.
 */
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
import com.evsanor.pressreader.android.core.catalog.Publication2 as Publication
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
 * Runs the AnalyticsEvents defaults for most tracking calls and logs a few events to AppsFlyer; the empty
 * overrides report nothing.
 */
@SuppressLint("CheckResult")
class AnalyticsTracker(
    context: Context,
    val generalInfo: GeneralInfo,
    serviceManager: ServiceManager
) : AnalyticsEvents {

    /**
     * Declared before the init block so it already exists when init calls refreshCustomerUserId,
     * since Kotlin runs property initializers and init blocks in declaration order.
     */
    private val appsFlyerLogger =
        AppsFlyerEventLogger(
            context = context
        )

    init {
        // The same handler instance is given both to the GcmListener registry and to the token
        // callback below.
        val pushHandler = AppsFlyerPushHandler(
            applicationContext = context
        )
        GcmListener.services.add(pushHandler)

        // The Firebase token fetch completes asynchronously, and its result goes to
        // ServiceCallback wrapping the push handler, cast to OnCompleteListener<String>.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(ServiceCallback(pushHandler) as OnCompleteListener<String>)

        // Sets the ID right away, so events logged before any bus event arrives already carry it.
        appsFlyerLogger.refreshCustomerUserId()

        // The event payload is ignored; each arrival just re-reads generalInfo.authKey, so the ID
        // follows whatever auth key is current at that moment.
        EventBus.instance.listen(ServicePair::class.java)
            .subscribe { appsFlyerLogger.refreshCustomerUserId() }

        EventBus.instance.listen(ServiceFlagEvent::class.java)
            .subscribe { appsFlyerLogger.refreshCustomerUserId() }
    }

    /**
     * The explicit super<AnalyticsEvents> call runs the interface's default implementation; this
     * and the other delegating overrides add nothing of their own.
     */
    override fun trackTranslate(category: String, action: String) {
        super<AnalyticsEvents>.trackTranslate(category, action)
    }

    override fun trackAutoTranslationPairPopUp(plan: AnalyticsEvents.PlanType) {
        super<AnalyticsEvents>.trackAutoTranslationPairPopUp(plan)
    }

    override fun trackReplicaScreen(
        context: Activity,
        newspaper: MyLibraryItem,
        content: String?
    ) {
    }

    override fun trackBanner(
        type: AnalyticsEvents.CardType,
        action: AnalyticsEvents.CardAction,
        context: AnalyticsEvents.CardContext
    ) {
        super<AnalyticsEvents>.trackBanner(type, action, context)
    }

    override fun trackAutoTranslationPairRemove(query: String, context: String, action: AnalyticsEvents.ActionType) {
        super<AnalyticsEvents>.trackAutoTranslationPairRemove(query, context, action)
    }

    override fun trackSubscribeToReadButton(id: String) {
        super<AnalyticsEvents>.trackSubscribeToReadButton(id)
    }

    override fun trackAccountsScreen() {}

    /**
     * Only the event name is sent; service and method are not forwarded.
     */
    override fun trackLogin(service: Service, method: String) {
        appsFlyerLogger.logEvent(
            event = "af_login",
            eventValues = null
        )
    }

    /**
     * Sends AppsFlyer's first-open event with no values beyond the customer ID.
     */
    override fun trackAppOpened() {
        appsFlyerLogger.logEvent(
            event = "af_first_open",
            eventValues = null
        )
    }

    override fun trackListenScreen(newspaper: Publication) {
        appsFlyerLogger.logEvent(
            event = "af_audio_play",
            eventValues = null
        )
    }

    /**
     * Switching auto-download off logs nothing, and the publication is not included in either
     * case.
     */
    override fun trackAutoDownloadSwitched(newspaper: Publication, enabled: Boolean) {
        if (enabled) {
            appsFlyerLogger.logEvent(
                event = "af_auto_download",
                eventValues = null
            )
        }
    }

    /**
     * Logs af_article_saved without any article details; the article parameter is not read.
     */
    override fun trackBookmarkAdded(article: Article) {
        val action = "added"
        if (action == "added") {
            appsFlyerLogger.logEvent(
                event = "af_article_saved",
                eventValues = null
            )
        }
    }

    /**
     * The title becomes the description and content.name the platform, and logEvent then adds
     * deviceSpoorId to these two.
     */
    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        appsFlyerLogger.logEvent(
            event = "af_share",
            eventValues = mapOf(
                "AFEventParamDescription" to title,
                "platform" to content.name
            )
        )
    }

    override fun trackStoriesNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        rootArticle: Article?,
        processedTextVisible: Boolean,
    ) {
        // The article's rootTitle is sent as the content ID; the navigation arguments, root
        // article and text-visibility flag are not sent.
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
     * Declared inner so it can read generalInfo from the enclosing tracker when refreshing the ID.
     */
    private inner class AppsFlyerEventLogger(
        private val context: Context
    ) {

        /**
         * Null until the first refresh and whenever authKey is null; logEvent reads it for every
         * event.
         */
        private var customerUserId: String? = null

        fun refreshCustomerUserId() {
            val authKey = generalInfo.authKey
            // nameUUIDFromBytes builds a name-based MD5 UUID, so the same auth key always maps to
            // the same ID and the key itself is not sent; a null authKey gives null, which is also
            // passed to AppsFlyer.
            customerUserId = authKey?.let { UUID.nameUUIDFromBytes(it.toByteArray()).toString() }
            AppsFlyerLib.getInstance().setCustomerUserId(customerUserId)
        }

        fun logEvent(event: String, eventValues: Map<String, Any?>?) {
            // A fresh map per call leaves the caller's map untouched and lets eventValues be null.
            val eventValuesWithCustomerUserId = HashMap<String, Any?>()
            if (eventValues != null) {
                eventValuesWithCustomerUserId.putAll(eventValues)
            }
            // Written after putAll, so it replaces any caller value under the same key; with no ID
            // the key is still sent, holding an empty string.
            eventValuesWithCustomerUserId["deviceSpoorId"] = customerUserId ?: ""
            AppsFlyerLib.getInstance().logEvent(context, event, eventValuesWithCustomerUserId)
        }
    }

    private inner class AppsFlyerPushHandler(
        private val applicationContext: Context
    ) : PushService {
        /**
         * Returns false for every message; this handler only acts on token updates.
         */
        override fun handlePushMessage(message: RemoteMessage): Boolean = false

        override fun updateUninstallToken(token: String) {
            // Hands the push token to AppsFlyer's uninstall measurement.
            AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        }
    }

    override fun trackSingleIssuePurchased() {}

    override fun ignoreEvent() {}

    override fun trackIssueDateChanged(progress: Int) {}

    override fun trackPremiumSubscriptionPurchased() {}

    override fun trackSignUpEvent(method: String) {}

    override fun trackSignupFormEvent() {}

    override fun trackAutoTranslatedOn(isOffline: Boolean) {}

    override fun trackBundleSubscriptionPurchased() {}

    override fun trackEcommercePurchase(price: Double, currency: String) {}

    override fun trackSettingsScreen(section: String) {}

    override fun trackAccountDelete(isConnected: Boolean) {}

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {}

    override fun trackFavoriteAdded(newspaper: Publication) {}

    override fun trackFavoriteRemoved(newspaper: Publication) {}

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {}

    override fun trackExploreSupplementScreen(context: FragmentActivity) {}

    override fun trackWelcomeScreen(context: FragmentActivity) {}

    override fun trackSplashScreen(context: FragmentActivity) {}

    override fun trackCyveVanScreen(context: FragmentActivity) {}

    override fun trackFreeTrialScreen(context: FragmentActivity) {}

    override fun trackExpiredTrialScreen(context: FragmentActivity) {}

    override fun trackLatestIssuesScreen(context: FragmentActivity) {}

    override fun trackDownloadedScreen(context: FragmentActivity) {}

    override fun trackLatestNewsScreen(context: FragmentActivity) {}

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {}

    override fun trackSignInScreen(context: Activity) {}

    override fun trackSigninFormEvent() {}

    override fun trackCommentsScreen(context: Activity, article: Article) {}

    override fun trackSearchScreen(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsEvents.SearchContext
    ) {
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {}

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication) {}

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {}

    override fun trackThreshold10Articles() {}

    override fun trackThreshold10IssuesOpen() {}

    override fun trackThreshold30Articles() {}

    override fun trackSourceAndFeed() {}

    override fun trackSignUpScreen() {}

    override fun trackAllPaymentOptions() {}

    override fun trackTrialSubscriptionStarted() {}

    override fun trackSearchActivated(context: Activity, term: String) {}

    override fun trackReplicaPage(target: MyLibraryItem?) {}

    override fun ignoreReplica(target: MyLibraryItem?) {}

    override fun trackMainMenuSelection(selection: String) {}

    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, publication: Publication?) {}

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, publication: Publication?) {}

    override fun trackAutoTranslationPair(
        success: Boolean,
        method: String,
        payload: String,
        plan: AnalyticsEvents.ActionType
    ) {
        super<AnalyticsEvents>.trackAutoTranslationPair(success, method, payload, plan)
    }

    /**
     * A null issue is passed to the interface default as it is.
     */
    override fun trackIssueEvent(newspaper: MyLibraryItem?) {
        super<AnalyticsEvents>.trackIssueEvent(newspaper)
    }

    override fun trackPaymentRestore(name: String, value: String) {
        super<AnalyticsEvents>.trackPaymentRestore(name, value)
    }

    override fun trackSearchDropdownClicked(context: Activity, source: String, destination: String) {
        super<AnalyticsEvents>.trackSearchDropdownClicked(context, source, destination)
    }

    override fun trackViewItemList(newspaper: Publication?) {}

    override fun trackTranslatedIssue(category: String, action: String, label: String, value: String) {
        super<AnalyticsEvents>.trackTranslatedIssue(category, action, label, value)
    }

    override fun trackEmailPermission(permission: String, granted: Boolean) {}
}
