/*
 * Keeps the Compass tracker's user identity in step with the current service and forwards a few
 * analytics callbacks to it. Construction applies the current service's user at once. It then
 * subscribes to ServicePair and UserSubscriptionLoadedEvent on the shared EventBus, reapplying the
 * user whenever an event names the service that is current at that moment. applyServiceUser works
 * out the site user id and user type and writes both to the tracker. trackStoriesNavigation
 * reports a page URL and ignoreEvent stops tracking. Eleven overrides defer to the AnalyticsEvents
 * defaults, and the remaining callbacks return immediately.
 */
package app.analytics2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsEvents
import analytics.PermissionView
import app.config.AppConfiguration
import app.events2.ServicePair
import app.events2.UserSubscriptionLoadedEvent
import app.layout2.Article
import app.library.MyLibraryItem
import com.marfeel.compass.core.model.compass.UserType
import com.marfeel.compass.tracker.CompassTracking
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import bus.EventBus
import strings.isNotNullOrBlank

/**
 * Bridges the AnalyticsEvents and PermissionView callbacks to Compass. Only the service user,
 * stopTracking and trackArticleNavigation reach the Compass tracker. Every other callback does
 * nothing or runs the AnalyticsEvents default.
 */
public class TrackingListener public constructor(serviceManager: ServiceManager,
    appConfiguration: AppConfiguration) : AnalyticsEvents, PermissionView {
    /**
     * Read in two places: applyServiceUser uses it to choose the user-id mode, and
     * trackStoriesNavigation uses it for the fallback base URL.
     */
    public val appConfiguration: AppConfiguration = appConfiguration
    /**
     * Fetched once at construction; every Compass call in this class goes through this instance.
     */
    public val tracking: CompassTracking = CompassTracking.getInstance()
    
    init {
        // When no service is current yet, no Compass user is set until one of the events below
        // arrives.
        val service = serviceManager.getCurrentService()
        if (service != null) {
            this.applyServiceUser(service)
        }
        // Keep the Compass user in sync whenever the service or its subscription changes
        EventBus.getInstance().observe(ServicePair::class.java).filter {
            // Compares against the service that is current when the event fires, not at
            // construction, so events for any other service are dropped.
            it.service == serviceManager.getCurrentService()
        }.subscribe {
            // Reapplies both the user id and user type, because either may differ for the new
            // service.
            this.applyServiceUser(it.service)
        }
        // A loaded subscription can change the subscription state that applyServiceUser reads to
        // pick the user type, so the user is reapplied for the current service.
        EventBus.getInstance().observe(UserSubscriptionLoadedEvent::class.java).filter {
            it.service == serviceManager.getCurrentService()
        }.subscribe {
            this.applyServiceUser(it.service)
        }
    }
    
    /**
     * This callback and the ones that follow return without reporting anything unless they are
     * commented otherwise; they only satisfy the AnalyticsEvents interface.
     */
    public override fun trackSignInScreen(context: Activity) {
        return
    }
    
    public override fun trackAccountsScreen() {
        return
    }
    
    public override fun trackSingleIssuePurchased() {
        return
    }
    
    public override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
        return
    }
    
    public override fun trackCommentsScreen(context: Activity, article: Article) {
        return
    }
    
    public override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackBundleSubscriptionPurchased() {
        return
    }
    
    public override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        return
    }
    
    public override fun trackSignupFormEvent() {
        return
    }
    
    public override fun trackExploreSupplementScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackAutoTranslatedOn(flag: Boolean) {
        return
    }
    
    public override fun trackWelcomeScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackSplashScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackCyveVanScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackFreeTrialScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackExpiredTrialScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackLatestIssuesScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackDownloadedScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        return
    }
    
    public override fun trackViewItem(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        return
    }
    
    public override fun trackReplicaPage(item: MyLibraryItem?) {
        return
    }
    
    public override fun ignoreReplica(item: MyLibraryItem?) {
        return
    }
    
    public override fun trackSigninFormEvent() {
        return
    }
    
    public override fun trackSignUpEvent(method: String) {
        return
    }
    
    public override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        return
    }
    
    public override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
        return
    }
    
    public override fun trackListenScreen(newspaper: Publication2) {
        return
    }
    
    public override fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, coverImg: String?) {
        return
    }
    
    public override fun trackFavoriteRemoved(newspaper: Publication2) {
        return
    }
    
    public override fun trackAutoDownloadSwitched(newspaper: Publication2, isDownload: Boolean) {
        return
    }
    
    public override fun trackFavoriteAdded(newspaper: Publication2) {
        return
    }
    
    public override fun trackViewItemList(newspaper: Publication2?) {
        return
    }
    
    public override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
        return
    }
    
    public override fun trackThreshold10Articles() {
        return
    }
    
    public override fun trackThreshold10IssuesOpen() {
        return
    }
    
    public override fun trackThreshold30Articles() {
        return
    }
    
    public override fun trackEmailPermission(permission: String, isRevoked: Boolean) {
        return
    }
    
    public override fun trackAutoTranslationPairPopUp(planType: AnalyticsEvents.PlanType) {
        // Defers to the interface's default body; nothing is sent to Compass from this class.
        super<AnalyticsEvents>.trackAutoTranslationPairPopUp(planType)
        return
    }
    
    public override fun trackIssueDateChanged(progress: Int) {
        return
    }
    
    public override fun trackEcommercePurchase(price: Double, currency: String) {
        return
    }
    
    public override fun trackSourceAndFeed() {
        return
    }
    
    public override fun trackSignUpScreen() {
        return
    }
    
    public override fun trackPremiumSubscriptionPurchased() {
        return
    }
    
    public override fun trackSearchActivated(context: Activity, term: String) {
        return
    }
    
    public override fun trackSearchScreen(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
        return
    }
    
    public override fun trackSettingsScreen(section: String) {
        return
    }
    
    public override fun trackMainMenuSelection(selection: String) {
        return
    }
    
    public override fun trackLogin(service: Service, method: String) {
        return
    }
    
    public override fun trackTrialSubscriptionStarted() {
        return
    }
    
    public override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        return
    }
    
    public override fun trackAppOpened() {
        return
    }
    
    /**
     * PermissionView callback that ignores the result.
     */
    public override fun onPermissionResult(index: Int, title: String) {
        return
    }
    
    public override fun trackAllPaymentOptions() {
        return
    }
    
    public override fun trackLatestNewsScreen(context: FragmentActivity) {
        return
    }
    
    public override fun trackAccountDelete(isVisible: Boolean) {
        return
    }
    
    /**
     * Requests no permission and produces no result callback from this class.
     */
    public override fun requestPermission(activity: Activity, code: Int, title: String) {
        return
    }
    
    public override fun ignoreEvent() {
        // Stops Compass tracking altogether; nothing in this class starts it again, so later page
        // reports depend on whatever the tracker does after stopping.
        this.tracking.stopTracking()
        return
    }
    
    public override fun trackAutoTranslationPair(type: Boolean, source: String, action: String, contentType: AnalyticsEvents.ActionType) {
        super<AnalyticsEvents>.trackAutoTranslationPair(type, source, action, contentType)
        return
    }
    
    public override fun trackBookmarkAdded(article: Article) {
        super<AnalyticsEvents>.trackBookmarkAdded(article)
        return
    }
    
    /**
     * Only the article is used; the navigation type, direction, second article and current flag
     * are ignored.
     */
    public override fun trackStoriesNavigation(navigationType: String, direction: String, article: Article, articleType: Article?, articleCurrent: Boolean) {
        val url = article.url
        // Rejects both null and blank URLs, so the !! below cannot throw.
        if (url.isNotNullOrBlank()) {
            // Reports the article's own URL as a new page view.
            this.tracking.trackNewPage(url!!)
        } else {
            // No article URL: build one from the configured base URL
            this.tracking.trackNewPage("${appConfiguration.config.baseUrl}/article/${article.title}")
        }
        return
    }
    
    public override fun trackBanner(type: AnalyticsEvents.CardType, action: AnalyticsEvents.CardAction, context: AnalyticsEvents.CardContext) {
        // Like the other super calls below, this runs the AnalyticsEvents default and sends
        // nothing to Compass.
        super<AnalyticsEvents>.trackBanner(type, action, context)
        return
    }
    
    public override fun trackTranslatedIssue(source: String, context: String, isDetail: String, categories: String) {
        super<AnalyticsEvents>.trackTranslatedIssue(source, context, isDetail, categories)
        return
    }
    
    public override fun trackIssueEvent(item: MyLibraryItem?) {
        super<AnalyticsEvents>.trackIssueEvent(item)
        return
    }
    
    public override fun trackSubscribeToReadButton(query: String) {
        super<AnalyticsEvents>.trackSubscribeToReadButton(query)
        return
    }
    
    public override fun trackAutoTranslationPairRemove(source: String, action: String, contentType: AnalyticsEvents.ActionType) {
        super<AnalyticsEvents>.trackAutoTranslationPairRemove(source, action, contentType)
        return
    }
    
    public override fun trackSearchDropdownClicked(activity: Activity, source: String, destination: String) {
        super<AnalyticsEvents>.trackSearchDropdownClicked(activity, source, destination)
        return
    }
    
    public override fun trackTranslate(source: String, action: String) {
        super<AnalyticsEvents>.trackTranslate(source, action)
        return
    }
    
    public override fun trackPaymentRestore(source: String, action: String) {
        super<AnalyticsEvents>.trackPaymentRestore(source, action)
        return
    }
    
    // Reports the service's user id and access type to Compass
    public fun applyServiceUser(service: Service) {
        // Either the service's user key or its numeric id, chosen by the configuration flag.
        val serviceUserId: String?
        if (this.appConfiguration.config.getUsesServiceUserId()) {
            // May be null, and the null case is handled by the fallback below.
            serviceUserId = service.getUserKey()
        } else {
            // Never null, so the fallback below is needed only in user-key mode.
            serviceUserId = service.getId().toString()
        }
        // Example: with the flag on, a null user key and id 42, the site user id becomes "42";
        // with the flag on and key "abc", it is "abc".
        val siteUserId: String = serviceUserId ?: service.getId().toString()
        val userType: UserType
        // Checked first, so a signed-in user whose subscription state matches still gets Custom(4)
        // rather than Logged. A null subscription state makes the comparison false and falls
        // through to the anonymity check.
        if (service.getSubscriptionState()?.countryCode == "User_access_4_bundle") {
            userType = UserType.Custom(4)
        } else if (!service.isAnonymous()) {
            // Any non-anonymous service without the matching subscription state counts as logged
            // in.
            userType = UserType.Logged
        } else {
            userType = UserType.Anonymous
        }
        // The user type is set before the site user id, so both reflect the same service once this
        // method returns.
        this.tracking.setUserType(userType)
        this.tracking.setSiteUserId(siteUserId)
        return
    }
}
