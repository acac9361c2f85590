/*
 * Receives AnalyticsEvents callbacks and turns just two of them into TrackingService events.
 * ignoreReplica and trackIssueEvent both subscribe to config.single() and decide inside the
 * success callback: the first sends a "download" event when the emitted value is downloadable, and
 * the second sends a "read" event carrying the pages read when the value's type flag holds and an
 * item is given. An error from config.single() goes to RxJava's default error consumer, so nothing
 * is sent in that case. trackPaymentRestore hands off to the interface's default body.
 */
package app.tracking

import analytics.AnalyticsEvents
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.layout2.Article
import app.library.MyLibraryItem

/**
 * Of the AnalyticsEvents callbacks, only trackPaymentRestore, ignoreReplica and trackIssueEvent act here; the other
 * overrides ignore their arguments.
 */
class TrackingListener(val config: TrackingConfig, val service: TrackingService) : AnalyticsEvents {

    override fun trackViewItemList(newspaper: Publication2?) {
    }

    override fun trackAccountsScreen() {
    }

    override fun trackSubscribeToReadButton(copy: String) {
    }

    override fun trackAutoTranslatedOn(param: Boolean) {
    }

    override fun trackSingleIssuePurchased() {
    }

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
    }

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
    }

    override fun trackCommentsScreen(context: Activity, article: Article) {
    }

    override fun trackBundleSubscriptionPurchased() {
    }

    override fun trackAutoTranslationPairPopUp(action: AnalyticsEvents.PlanType) {
    }

    override fun ignoreEvent() {
    }

    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
    }

    /**
     * The super<AnalyticsEvents> qualifier names the interface whose default body runs; this class
     * adds no call to service for it.
     */
    override fun trackPaymentRestore(event: String, analyticsExtra: String) {
        // Both values reach the AnalyticsEvents default unchanged.
        super<AnalyticsEvents>.trackPaymentRestore(event, analyticsExtra)
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
    }

    override fun trackAutoTranslationPairRemove(to: String, from: String, flowType: AnalyticsEvents.ActionType) {
    }

    override fun trackSignupFormEvent() {
    }

    override fun trackAutoTranslationPair(started: Boolean, to: String, from: String, flowType: AnalyticsEvents.ActionType) {
    }

    override fun trackSigninFormEvent() {
    }

    override fun trackTranslate(from: String, to: String) {
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
    }

    override fun trackListenScreen(newspaper: Publication2) {
    }

    override fun trackThreshold10Articles() {
    }

    override fun trackReplicaPage(item: MyLibraryItem?) {
    }

    override fun trackThreshold10IssuesOpen() {
    }

    override fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, openAction: String?) {
    }

    override fun trackMainMenuSelection(selection: String) {
    }

    override fun trackSearchScreen(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
    }

    override fun trackThreshold30Articles() {
    }

    override fun trackSourceAndFeed() {
    }

    override fun trackBookmarkAdded(article: Article) {
    }

    override fun trackSplashScreen(context: FragmentActivity) {
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
    }

    override fun trackFavoriteRemoved(newspaper: Publication2) {
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
    }

    override fun trackSignUpScreen() {
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
    }

    override fun trackSettingsScreen(section: String) {
    }

    override fun trackAppOpened() {
    }

    override fun trackFavoriteAdded(newspaper: Publication2) {
    }

    override fun trackSearchDropdownClicked(context: Activity, type: String, term: String) {
    }

    override fun trackSignInScreen(context: Activity) {
    }

    override fun trackSignUpEvent(method: String) {
    }

    override fun trackAccountDelete(networkChanged: Boolean) {
    }

    override fun trackStoriesNavigation(navigationType: String, direction: String, article: Article, target: Article?, backward: Boolean) {
    }

    override fun trackTranslatedIssue(issueCid: String, issueDate: String, to: String, from: String) {
    }

    override fun trackPremiumSubscriptionPurchased() {
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
    }

    override fun trackEcommercePurchase(amount: Double, currency: String) {
    }

    override fun trackSearchActivated(context: Activity, term: String) {
    }

    override fun trackEmailPermission(permission: String, granted: Boolean) {
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
    }

    override fun trackTrialSubscriptionStarted() {
    }

    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, param: Publication2?) {
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
    }

    override fun trackIssueDateChanged(i: Int) {
    }

    override fun trackAllPaymentOptions() {
    }

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, param: Publication2?) {
    }

    override fun trackBanner(card: AnalyticsEvents.CardType, action: AnalyticsEvents.CardAction, context: AnalyticsEvents.CardContext) {
    }

    override fun trackLogin(service: Service, method: String) {
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
    }

    override fun trackAutoDownloadSwitched(newspaper: Publication2,
                                    userAction: Boolean) {
    }

    /**
     * item may be null and is passed to createEvent as it is; a null item does not stop the
     * download event from being sent.
     */
    override fun ignoreReplica(item: MyLibraryItem?) {

        // The isDownloadable check runs inside the callback handed to single().d, not when
        // ignoreReplica is called, so the send waits on that callback.
        config.single().subscribe(io.reactivex.internal.observers.ConsumerSingleObserver({

            // Only this flag on the emitted config value decides the send; when it is false, no
            // event goes out.
            if (it.isDownloadable) {
                // The event is built and sent in one step under the name "download", once per
                // successful emission of config.single().
                service.send(service.createEvent("download", item))
            }
        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER))
    }

    /**
     * Each call sends at most one read event, and only after config.single() succeeds.
     */
    override fun trackIssueEvent(item: MyLibraryItem?) {

        // As in ignoreReplica, the checks and the send run inside the callback, not at call time.
        config.single().subscribe(io.reactivex.internal.observers.ConsumerSingleObserver({

            // The labelled return leaves only the lambda, not trackIssueEvent; when it.type is false no
            // event is sent.
            if (!it.type) return@ConsumerSingleObserver

            // Unlike ignoreReplica, which sends even with a null item, a null item here means no
            // event.
            if (item != null) {

                // pagesRead is read when the callback runs, not when trackIssueEvent was called,
                // so a change to the item in between is included.
                val pagesRead = item.pagesRead
                val event = service.createEvent("read", item)
                // The count travels as its string form, added after createEvent has built the
                // event; for an integer count of 12, the parameter is "12".
                event.addParam(pagesRead.toString())
                // Sending comes after the parameter is added, so the event that reaches the
                // service carries the count.
                service.send(event)
            }

        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER))
    }

}
