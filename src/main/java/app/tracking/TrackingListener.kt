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
 * Of the AnalyticsEvents callbacks, only onEvent, onDownload and onRead act here; the other
 * overrides ignore their arguments.
 */
class TrackingListener(val config: TrackingConfig, val service: TrackingService) : AnalyticsEvents {

    override fun onNewspaperUpdated(newspaper: Publication2?) {
    }

    override fun onStart() {
    }

    override fun onCopy(copy: String) {
    }

    override fun onSettingChanged(param: Boolean) {
    }

    override fun onPause() {
    }

    override fun onContextReady(context: FragmentActivity) {
    }

    override fun onArticleViewed(context: FragmentActivity, article: Article) {
    }

    override fun onArticleShared(context: Activity, article: Article) {
    }

    override fun onRefresh() {
    }

    override fun onAction(action: AnalyticsEvents.PlanType) {
    }

    override fun onResume() {
    }

    override fun onContentOpened(content: AnalyticsEvents.ShareContent, title: String) {
    }

    override fun onEvent(event: String?, analyticsExtra: String?) {
        // Both values go to AnalyticsHelper.logEvent unchanged, including nulls.
        AnalyticsEvents.AnalyticsHelper.logEvent(event, analyticsExtra)
    }

    override fun onScreenBack(context: FragmentActivity) {
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
    }

    override fun onFlowStarted(to: String, from: String, flowType: AnalyticsEvents.ActionType) {
    }

    override fun onCancel() {
    }

    override fun onFlowChanged(started: Boolean, to: String, from: String, flowType: AnalyticsEvents.ActionType) {
    }

    override fun onFinish() {
    }

    override fun onRangeSelected(from: String, to: String) {
    }

    override fun onFragmentDestroyed(context: FragmentActivity) {
    }

    override fun onNewspaperSelected(newspaper: Publication2) {
    }

    override fun onStop() {
    }

    override fun onIssueOpened(item: MyLibraryItem?) {
    }

    override fun onHelp() {
    }

    override fun onIssueOpenedWith(context: Activity, newspaper: MyLibraryItem, openAction: String?) {
    }

    override fun onSelection(selection: String) {
    }

    override fun onTermSearched(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
    }

    override fun onSessionEnd() {
    }

    override fun onBack() {
    }

    override fun onArticleAdded(article: Article) {
    }

    override fun onFragmentShown(context: FragmentActivity) {
    }

    override fun onFragmentResumed(context: FragmentActivity) {
    }

    override fun onNewspaperOpened(newspaper: Publication2) {
    }

    override fun onScreenShown(context: FragmentActivity) {
    }

    override fun onClose() {
    }

    override fun onFragmentCreated(context: FragmentActivity) {
    }

    override fun onIssueShared(context: Activity, newspaper: MyLibraryItem) {
    }

    override fun onSectionOpened(section: String) {
    }

    override fun onRestart() {
    }

    override fun onNewspaperClosed(newspaper: Publication2) {
    }

    override fun onTracked(context: Activity, type: String, term: String) {
    }

    override fun onActivityShown(context: Activity) {
    }

    override fun onMethodInvoked(method: String) {
    }

    override fun onNetworkChanged(networkChanged: Boolean) {
    }

    override fun onArticleNavigated(navigationType: String, direction: String, article: Article, target: Article?, backward: Boolean) {
    }

    override fun onDateRange(issueCid: String, issueDate: String, to: String, from: String) {
    }

    override fun onLogin() {
    }

    override fun onPageLoad(context: FragmentActivity) {
    }

    override fun onPurchase(amount: Double, currency: String) {
    }

    override fun onSearchSubmitted(context: Activity, term: String) {
    }

    override fun onPermissionResult(permission: String, granted: Boolean) {
    }

    override fun onContextChanged(context: FragmentActivity) {
    }

    override fun onSearch(context: FragmentActivity, path: String) {
    }

    override fun onLogout() {
    }

    override fun onItemSelected(item: AnalyticsEvents.ItemInfo, param: Publication2?) {
    }

    override fun onFragmentPaused(context: FragmentActivity) {
    }

    override fun onProgress(i: Int) {
    }

    override fun onSwipe() {
    }

    override fun onItemClicked(item: AnalyticsEvents.ItemInfo, param: Publication2?) {
    }

    override fun onCardAction(card: AnalyticsEvents.CardType, action: AnalyticsEvents.CardAction, context: AnalyticsEvents.CardContext) {
    }

    override fun onServiceCall(service: Service, method: String) {
    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Publication2) {
    }

    override fun onNewspaperToggled(newspaper: Publication2,
                                    userAction: Boolean) {
    }

    override fun onDownload(item: MyLibraryItem) {

        // The isDownloadable check runs inside the callback handed to single().d, not when
        // onDownload is called, so the send waits on that callback.
        config.single().subscribe(io.reactivex.internal.observers.ConsumerSingleObserver({

            // A "download" event is sent only when it.isDownloadable is true; otherwise nothing is
            // sent.
            if (it.isDownloadable) {
                service.send(service.createEvent("download", item))
            }
        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER))
    }

    override fun onRead(item: MyLibraryItem?) {

        // As in onDownload, the checks and the send run inside the callback, not at call time.
        config.single().subscribe(io.reactivex.internal.observers.ConsumerSingleObserver({

            // The labelled return leaves only the lambda, not onRead; when it.type is false no
            // event is sent.
            if (!it.type) return@g_2

            // A null item sends no event, even when it.type is true.
            if (item != null) {

                // pagesRead is read when the callback runs, so it reflects the item at that
                // moment.
                val pagesRead = item.pagesRead
                val event = service.createEvent("read", item)
                // The count is added as its decimal string, so 12 becomes "12".
                event.addParam(pagesRead.toString())
                service.send(event)
            }

        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER))
    }

}
