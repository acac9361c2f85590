/*
 * Maps the app's analytics callbacks onto Spoor tracking for the payment barrier and its pop-up,
 * and leaves most callbacks empty. Tracker writes a device-derived spoorId and the current user id
 * into the Spoor singleton in two cases: when the presenter is constructed, and whenever a
 * ServiceFlagEvent or ServicePair arrives on the EventBus. Each tracking callback builds a
 * CtaClickAction, PageViewAction or ViewEventAction and passes it to Tracker.dispatch, which runs
 * it later on an RxJava io thread. The actions read those ids from Spoor only when they run, so
 * updateSpoorIds must have succeeded before any event can be built.
 */
package analytics2

import analytics.AnalyticsEvents
import analytics.PageView
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.config.GeneralInfo
import app.gallery.OverlayType
import app.layout2.Article
import app.library.MyLibraryItem
import bus.EventBus
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import spoor.Spoor
import java.util.UUID

/**
 * CheckResult is suppressed because the values returned by the chained calls in init and dispatch
 * are not kept. Only the barrier, pop-up, page-view and a few CTA callbacks send Spoor events. The
 * log* calls run the AnalyticsEvents defaults, and every other callback does nothing.
 */
@SuppressLint("CheckResult")
class BarrierTrackingPresenter(
    val context: Context,
    val generalInfo: GeneralInfo,
    val serviceManager: ServiceManager
) : AnalyticsEvents, PageView {

    /**
     * Inner class instance, so its methods read this presenter's generalInfo and serviceManager.
     * It keeps no state of its own, because the ids live in the Spoor singleton.
     */
    val tracker = Tracker()

    init {
        // Runs synchronously in the constructor, so creating the presenter throws if
        // Spoor.instance is still null.
        tracker.updateSpoorIds()

        // Ids are refreshed whenever the current service or its flags change, so later events carry
        // the current user.
        EventBus.instance.listen(ServiceFlagEvent::class.java).subscribe { tracker.updateSpoorIds() }
        EventBus.instance.listen(ServicePair::class.java)
            .subscribe { tracker.updateSpoorIds() }
    }

    override fun trackAccountsScreen() {
    }

    override fun trackSettingsScreen(section: String) {
    }

    override fun trackSingleIssuePurchased() {
    }

    override fun trackAutoTranslationPairPopUp(type: AnalyticsEvents.PlanType) {
        // Delegates to the AnalyticsEvents default body; each other super<AnalyticsEvents>
        // override below does the same for its own event.
        super<AnalyticsEvents>.trackAutoTranslationPairPopUp(type)
    }

    override fun ignoreReplica(publication: MyLibraryItem?) {
    }

    override fun trackEmailPermission(permission: String, isgranted: Boolean) {
    }

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
    }

    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, page: Publication2?) {
    }

    override fun trackLogin(service: Service, method: String) {
    }

    override fun trackBundleSubscriptionPurchased() {
    }

    override fun ignoreEvent() {
    }

    override fun trackSplashScreen(context: FragmentActivity) {
    }

    override fun trackCommentsScreen(context: Activity, article: Article) {
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
    }

    override fun trackBookmarkAdded(article: Article) {
        super<AnalyticsEvents>.trackBookmarkAdded(article)
    }

    override fun trackEcommercePurchase(cost: Double, currency: String) {

    }

    override fun trackPaymentRestore(contentId: String, contentName: String) {
        // The label is the localized restore-purchases string, so the sent value depends on the
        // device language. contentId and contentName are not sent.
        tracker.trackEvent(
            path = "barrier|restore-purchase",
            label = context.getString(R.string.oem_payment_options_restore_purchases_restore_purchases),
            screen = "barrier"
        )
    }

    override fun trackSignupFormEvent() {
    }

    override fun trackAutoTranslatedOn(isOn: Boolean) {
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
    }

    override fun trackAutoTranslationPair(
        success: Boolean,
        action: String,
        screen: String,
        type: AnalyticsEvents.ActionType
    ) {
        super<AnalyticsEvents>.trackAutoTranslationPair(success, action, screen, type)
    }

    override fun onBack() {
        // Sends a CTA click for the pop-up's cancel action, with destination catalog and no label.
        tracker.trackEvent(
            path = "barrier-pop-up|cancel",
            destination = "catalog",
            screen = "barrier pop up"
        )
    }

    override fun trackMainMenuSelection(selection: String) {
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
    }

    override fun showProgress() {
        // Sends the pop-up's subscribe CTA, labelled with the localized subscribe string and with
        // barrier as its destination.
        tracker.trackEvent(
            path = "barrier-pop-up|subscribe",
            destination = "barrier",
            label = context.getString(R.string.subscribe),
            screen = "barrier pop up"
        )
    }

    override fun trackBanner(
        cardType: AnalyticsEvents.CardType,
        cardAction: AnalyticsEvents.CardAction,
        cardContext: AnalyticsEvents.CardContext
    ) {
        super<AnalyticsEvents>.trackBanner(cardType, cardAction, cardContext)
    }

    override fun trackListenScreen(newspaper: Publication2) {
    }

    override fun trackShared(
        content: AnalyticsEvents.ShareContent,
        title: String
    ) {
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
    }

    override fun trackSigninFormEvent() {
    }

    override fun clearSelection() {
        // Sends the pop-up's sign-in CTA, with destination sign-in and the localized sign-in
        // label.
        tracker.trackEvent(
            path = "barrier-pop-up|sign-in",
            destination = "sign-in",
            label = context.getString(R.string.sign_in),
            screen = "barrier pop up"
        )
    }

    override fun trackAccountDelete(open: Boolean) {
    }

    override fun trackThreshold10Articles() {
    }

    override fun trackReplicaScreen(
        context: Activity,
        newspaper: MyLibraryItem,
        article: String?
    ) {
    }

    override fun trackThreshold10IssuesOpen() {
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
    }

    override fun trackViewItemList(issue: Publication2?) {
        // Reports a barrier page view. A null issue yields an empty edition title instead of
        // skipping the event.
        tracker.dispatch(ViewEventAction(OverlayType.BARRIER, issue?.title ?: ""))
    }

    override fun trackIssueEvent(item: MyLibraryItem?) {
        super<AnalyticsEvents>.trackIssueEvent(item)
    }

    override fun showTitle(issueTitle: String) {
        // Reports a pop-up component view, with the given title as the edition.
        tracker.dispatch(ViewEventAction(OverlayType.POPUP, issueTitle))
    }

    override fun trackThreshold30Articles() {
    }

    override fun trackSubscribeToReadButton(action: String) {
        super<AnalyticsEvents>.trackSubscribeToReadButton(action)
    }

    override fun trackTranslatedIssue(
        source: String,
        action: String,
        target: String,
        value: String
    ) {
        super<AnalyticsEvents>.trackTranslatedIssue(source, action, target, value)
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        // The path argument is not sent; the page view carries only the fixed screen name catalog
        // and no subsection.
        tracker.dispatch(PageViewAction("catalog", null))
    }

    override fun trackReplicaPage(item: MyLibraryItem?) {
        // The item is ignored, so every replica page view is identical.
        tracker.dispatch(PageViewAction("replica", null))
    }

    override fun trackSourceAndFeed() {
    }

    override fun trackSearchScreen(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsEvents.SearchContext
    ) {
    }

    override fun trackAutoTranslationPairRemove(action: String, screen: String, type: AnalyticsEvents.ActionType) {
        super<AnalyticsEvents>.trackAutoTranslationPairRemove(action, screen, type)
    }

    override fun trackSignUpScreen() {
    }

    override fun trackAppOpened() {
    }

    override fun trackPremiumSubscriptionPurchased() {
    }

    override fun trackTrialSubscriptionStarted() {
    }

    override fun trackAllPaymentOptions() {
    }

    override fun trackIssueDateChanged(page: Int) {
    }

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, publication: Publication2?) {
        // The offer id is wrapped into the path, so item.id 42 gives barrier|offer<42>, and
        // item.name becomes the label. The publication is not used.
        tracker.trackEvent(
            path = "barrier|offer<" + item.id + ">",
            destination = "signup",
            label = item.name,
            screen = "barrier"
        )
    }

    override fun trackStoriesNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        previousArticle: Article?,
        fromUser: Boolean
    ) {
        // Only the article id is sent, as the subsection of an article page view. The navigation
        // type, direction, previous article and fromUser are dropped.
        tracker.dispatch(PageViewAction("article", article.articleId))
    }

    override fun trackTranslate(name: String, value: String) {
        super<AnalyticsEvents>.trackTranslate(name, value)
    }

    override fun trackSignInScreen(context: Activity) {
    }

    override fun trackFavoriteAdded(newspaper: Publication2) {
    }

    override fun trackFavoriteRemoved(newspaper: Publication2) {
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
    }

    override fun trackSignUpEvent(method: String) {
    }

    override fun trackAutoDownloadSwitched(newspaper: Publication2, enabled: Boolean) {
    }

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
    }

    override fun trackSearchActivated(context: Activity, term: String) {
    }

    override fun trackSearchDropdownClicked(activity: Activity, name: String, value: String) {
        super<AnalyticsEvents>.trackSearchDropdownClicked(activity, name, value)
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
    }

    /**
     * Shared by all callbacks: updateSpoorIds writes the ids into Spoor, and trackEvent and
     * dispatch queue actions that read those ids later.
     */
    inner class Tracker {

        fun updateSpoorIds() {
            // Throws instead of waiting, so any call made before Spoor is set up fails.
            val spoor = Spoor.instance ?: throw RuntimeException("Spoor is not initialized")

            val encoding = Charsets.UTF_8
            // nameUUIDFromBytes builds a name-based UUID from the UTF-8 bytes, so the same device
            // id always maps to the same spoorId, and the raw device id is not what gets sent.
            val id = UUID.nameUUIDFromBytes(generalInfo.deviceId?.toByteArray(encoding)).toString()

            // Null when no service is current. That null is written to Spoor, and later events
            // then carry User(null).
            val userId = serviceManager.getCurrentService()?.getUserId()

            // Both fields are overwritten on every call, so actions that run afterwards pick up
            // the latest ids.
            spoor.spoorId = id
            spoor.userId = userId
        }

        /**
         * Builds a CtaClickAction with destination and label left null unless they are given, then
         * hands it to dispatch.
         */
        fun trackEvent(
            path: String,
            destination: String? = null,
            label: String? = null,
            screen: String
        ) = dispatch(
            CtaClickAction(
                path = path,
                destination = destination,
                label = label,
                screen = screen
            )
        )

        // The event runs inside a Single; failures are only logged
        fun dispatch(event: () -> Unit) {
            // subscribe returns at once, and the action runs on an io pool thread. Separate
            // dispatches may run on different threads, so their order is not fixed. Exceptions
            // thrown by an action, such as an unset Spoor id, go to ErrorLogger, and the Unit
            // result goes to UnitResultHandler.
            io.reactivex.internal.operators.single.SingleFromCallable(EventCallable(event)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                io.reactivex.internal.observers.ConsumerSingleObserver(UnitResultHandler, ErrorLogger)
            )
        }
    }
}
