package app.analytics2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsEvents
import analytics.CyveVanEvents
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
import extensions.isNotNullOrBlank

/**
 * Bridges the AnalyticsEvents and CyveVanEvents callbacks to Compass. Only the service user,
 * stopTracking and trackArticleNavigation reach the Compass tracker. Every other callback does
 * nothing or runs the AnalyticsEvents default.
 */
public class TrackingListener public constructor(serviceManager: ServiceManager,
    appConfiguration: AppConfiguration) : AnalyticsEvents, CyveVanEvents {
    public val appConfiguration: AppConfiguration = appConfiguration
    public val tracking: CompassTracking = CompassTracking.getInstance()
    
    init {
        // Sets the Compass user for the service current at construction. With no current service,
        // no user is set until one of the events below arrives.
        val service = serviceManager.getCurrentService()
        if (service != null) {
            this.applyServiceUser(service)
        }
        // Keep the Compass user in sync whenever the service or its subscription changes
        EventBus.getInstance().observe(ServicePair::class.java).filter {
            it.service.isCurrent
        }.subscribe {
            this.applyServiceUser(it.service)
        }
        // A loaded subscription can change the access type and user key, so the user is applied
        // again, not just on service switches.
        EventBus.getInstance().observe(UserSubscriptionLoadedEvent::class.java).filter {
            it.service.isCurrent
        }.subscribe {
            this.applyServiceUser(it.service)
        }
    }
    
    /**
     * The callbacks from here down to requestPermission send nothing to Compass.
     */
    public override fun onActivityStart(context: Activity) {
        return
    }
    
    public override fun onAppPause() {
        return
    }
    
    public override fun onAppResume() {
        return
    }
    
    public override fun onArticleOpen(context: FragmentActivity, article: Article) {
        return
    }
    
    public override fun onArticleView(context: Activity, article: Article) {
        return
    }
    
    public override fun onAttach(context: FragmentActivity) {
        return
    }
    
    public override fun onBackPressed() {
        return
    }
    
    public override fun onCollectionOpen(context: FragmentActivity, collection: Collection) {
        return
    }
    
    public override fun onDestroy() {
        return
    }
    
    public override fun onDialogShown(context: FragmentActivity) {
        return
    }
    
    public override fun onFlagChanged(flag: Boolean) {
        return
    }
    
    public override fun onFragmentCreated(context: FragmentActivity) {
        return
    }
    
    public override fun onFragmentDestroy(context: FragmentActivity) {
        return
    }
    
    public override fun onFragmentDetach(context: FragmentActivity) {
        return
    }
    
    public override fun onFragmentPause(context: FragmentActivity) {
        return
    }
    
    public override fun onFragmentResume(context: FragmentActivity) {
        return
    }
    
    public override fun onFragmentStart(context: FragmentActivity) {
        return
    }
    
    public override fun onFragmentStop(context: FragmentActivity) {
        return
    }
    
    public override fun onItemClick(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        return
    }
    
    public override fun onItemView(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        return
    }
    
    public override fun onLibraryItemLoaded(item: MyLibraryItem?) {
        return
    }
    
    public override fun onLibraryItemOpened(item: MyLibraryItem?) {
        return
    }
    
    public override fun onLogout() {
        return
    }
    
    public override fun onMethod(method: String) {
        return
    }
    
    public override fun onNavigate(context: FragmentActivity, path: String) {
        return
    }
    
    public override fun onNewspaperAction(context: Activity, newspaper: MyLibraryItem) {
        return
    }
    
    public override fun onNewspaperChanged(newspaper: Publication2) {
        return
    }
    
    public override fun onNewspaperCover(context: Activity, newspaper: MyLibraryItem, coverImg: String?) {
        return
    }
    
    public override fun onNewspaperDownloaded(newspaper: Publication2) {
        return
    }
    
    public override fun onNewspaperLoaded(newspaper: Publication2, isDownload: Boolean) {
        return
    }
    
    public override fun onNewspaperOpen(newspaper: Publication2) {
        return
    }
    
    public override fun onNewspaperSelected(newspaper: Publication2?) {
        return
    }
    
    public override fun onNewspaperView(context: FragmentActivity, newspaper: Publication2) {
        return
    }
    
    public override fun onPageLoaded() {
        return
    }
    
    public override fun onPageUnloaded() {
        return
    }
    
    public override fun onPause() {
        return
    }
    
    public override fun onPermissionChecked(permission: String, isRevoked: Boolean) {
        return
    }
    
    public override fun onPlanChanged(planType: AnalyticsEvents.PlanType?) {
        // Only the AnalyticsEvents default runs; Compass gets no plan information.
        super<AnalyticsEvents>.onPlanChanged(planType)
        return
    }
    
    public override fun onProgress(progress: Int) {
        return
    }
    
    public override fun onPurchase(price: Double, currency: String) {
        return
    }
    
    public override fun onRefresh() {
        return
    }
    
    public override fun onRefreshComplete() {
        return
    }
    
    public override fun onReset() {
        return
    }
    
    public override fun onSearch(context: Activity, term: String) {
        return
    }
    
    public override fun onSearchContext(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
        return
    }
    
    public override fun onSectionSelected(section: String) {
        return
    }
    
    public override fun onSelection(selection: String) {
        return
    }
    
    public override fun onServiceMethod(service: Service, method: String) {
        return
    }
    
    public override fun onSessionEnd() {
        return
    }
    
    public override fun onShare(content: AnalyticsEvents.ShareContent, title: String) {
        return
    }
    
    public override fun onStart() {
        return
    }
    
    public override fun onTitleChanged(index: Int, title: String) {
        return
    }
    
    public override fun onTrackingStart() {
        return
    }
    
    public override fun onViewCreated(context: FragmentActivity) {
        return
    }
    
    public override fun onVisibilityChanged(isVisible: Boolean) {
        return
    }
    
    public override fun requestPermission(activity: Activity, code: Int, title: String) {
        return
    }
    
    public override fun stopTracking() {
        // Ends Compass tracking for the shared tracker instance, not just for this listener.
        this.tracking.stopTracking()
        return
    }
    
    public override fun trackAction(type: Boolean, source: String?, action: String?, contentType: AnalyticsEvents.ActionType?) {
        // The track* overrides that call super only run the AnalyticsEvents defaults; none of them
        // touch the Compass tracker.
        super<AnalyticsEvents>.trackAction(type, source, action, contentType)
        return
    }
    
    public override fun trackArticle(article: Article?) {
        super<AnalyticsEvents>.trackArticle(article)
        return
    }
    
    public override fun trackArticleNavigation(navigationType: String, direction: String, article: Article, articleType: Article?, articleCurrent: Boolean) {
        // A non-blank article URL is reported to Compass as the new page as it is.
        val url = article.url
        if (url.isNotNullOrBlank()) {
            this.tracking.trackNewPage(url!!)
        } else {
            // No article URL: build one from the configured base URL
            this.tracking.trackNewPage("${appConfiguration.config.baseUrl}/article/${article.title}")
        }
        return
    }
    
    public override fun trackCard(type: AnalyticsEvents.CardType?, action: AnalyticsEvents.CardAction?, context: AnalyticsEvents.CardContext?) {
        super<AnalyticsEvents>.trackCard(type, action, context)
        return
    }
    
    public override fun trackDetails(source: String?, context: String?, isDetail: String?, categories: String?) {
        super<AnalyticsEvents>.trackDetails(source, context, isDetail, categories)
        return
    }
    
    public override fun trackLibraryItem(item: MyLibraryItem?) {
        super<AnalyticsEvents>.trackLibraryItem(item)
        return
    }
    
    public override fun trackSearch(query: String?) {
        super<AnalyticsEvents>.trackSearch(query)
        return
    }
    
    public override fun trackSearchAction(source: String?, action: String?, contentType: AnalyticsEvents.ActionType?) {
        super<AnalyticsEvents>.trackSearchAction(source, action, contentType)
        return
    }
    
    public override fun trackShare(activity: Activity?, source: String?, destination: String?) {
        super<AnalyticsEvents>.trackShare(activity, source, destination)
        return
    }
    
    public override fun trackSimpleEvent(source: String?, action: String?) {
        super<AnalyticsEvents>.trackSimpleEvent(source, action)
        return
    }
    
    public override fun trackStatus(source: String?, action: String?) {
        super<AnalyticsEvents>.trackStatus(source, action)
        return
    }
    
    // Reports the service's user id and access type to Compass
    public fun applyServiceUser(service: Service) {
        // The user key is used only when the configuration asks for it; otherwise the numeric
        // service id is sent.
        val serviceUserId: String?
        if (this.appConfiguration.config.getUsesServiceUserId()) {
            serviceUserId = service.getUserKey()
        } else {
            serviceUserId = service.getId().toString()
        }
        // A null user key falls back to the service id. Example: a service with id 42 and no user
        // key is reported as "42".
        val siteUserId: String = serviceUserId ?: service.getId().toString()
        val userType: UserType
        // This match takes priority over the login state, so a signed-in user with this value is
        // reported as Custom(4), not Logged.
        if (service.getSubscriptionState()?.getCountryCode() == "User_access_4_bundle") {
            userType = UserType.Custom(4)
        } else if (!service.isAnonymous()) {
            userType = UserType.Logged
        } else {
            userType = UserType.Anonymous
        }
        // Type and id are both set on every call, so switching services replaces the previous user
        // completely.
        this.tracking.setUserType(userType)
        this.tracking.setSiteUserId(siteUserId)
        return
    }
}
