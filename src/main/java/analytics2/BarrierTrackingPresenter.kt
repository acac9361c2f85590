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
import events.IssuesViewModel
import events.ServiceSelectionListener
import spoor.Spoor
import java.util.UUID

/**
 * CheckResult is suppressed because the values returned by the chained calls in init and dispatch
 * are not kept. Only the barrier, pop-up, page-view and a few CTA callbacks send Spoor events. The
 * log* calls forward to AnalyticsHelper, and every other callback does nothing.
 */
@SuppressLint("CheckResult")
class BarrierTrackingPresenter(
    val context: Context,
    val generalInfo: GeneralInfo,
    val serviceManager: ServiceManager
) : AnalyticsEvents, PageView {

    val tracker = Tracker()

    /**
     * This runs in the constructor, so creating the presenter throws if Spoor.instance is still
     * null.
     */
    init {
        tracker.updateSpoorIds()

        // Ids are refreshed whenever issues or the selected service change, so later events carry
        // the current user.
        EventBus.instance.listen(IssuesViewModel::class.java).subscribe { tracker.updateSpoorIds() }
        EventBus.instance.listen(ServiceSelectionListener::class.java)
            .subscribe { tracker.updateSpoorIds() }
    }

    override fun onHide() {
    }

    override fun onSection(section: String) {
    }

    override fun onShare() {
    }

    override fun logPlan(type: AnalyticsEvents.PlanType?) {
        AnalyticsEvents.AnalyticsHelper.logPlan(type)
    }

    override fun onLibraryItem(publication: MyLibraryItem?) {
    }

    override fun onPermission(permission: String, isgranted: Boolean) {
    }

    override fun onPrompt(context: FragmentActivity) {
    }

    override fun onAttach(context: FragmentActivity) {
    }

    override fun onSettings(context: FragmentActivity) {
    }

    override fun onItemShown(item: AnalyticsEvents.ItemInfo, page: Publication2?) {
    }

    override fun onServiceCall(service: Service, method: String) {
    }

    override fun onShow() {
    }

    override fun onDestroy() {
    }

    override fun onShareOpen(context: FragmentActivity) {
    }

    override fun onShareArticle(context: Activity, article: Article) {
    }

    override fun onResume(context: FragmentActivity) {
    }

    override fun logArticle(article: Article?) {
        AnalyticsEvents.AnalyticsHelper.logArticle(article)
    }

    override fun onPurchase(cost: Double, currency: String) {

    }

    /**
     * contentId and contentName are not sent. The label is the localized restore string, so it
     * changes with the device language.
     */
    override fun onRestore(contentId: String, contentName: String) {
        tracker.trackEvent(
            path = "barrier|restore-purchase",
            label = context.getString(R.string.oem_payment_options_restore_purchases_restore_purchases),
            screen = "barrier"
        )
    }

    override fun onStart() {
    }

    override fun onToggle(isOn: Boolean) {
    }

    override fun onDismiss(context: FragmentActivity) {
    }

    override fun logAction2(
        success: Boolean,
        action: String?,
        screen: String?,
        type: AnalyticsEvents.ActionType?
    ) {
        AnalyticsEvents.AnalyticsHelper.logAction2(action, screen, type)
    }

    /**
     * Going back from the barrier pop-up is logged as its cancel CTA, with the catalog as
     * destination.
     */
    override fun onBack() {
        tracker.trackEvent(
            path = "barrier-pop-up|cancel",
            destination = "catalog",
            screen = "barrier pop up"
        )
    }

    override fun onSelect(selection: String) {
    }

    override fun onEnter(context: FragmentActivity) {
    }

    /**
     * This is logged as the pop-up's subscribe click, which leads on to the full barrier.
     */
    override fun showProgress() {
        tracker.trackEvent(
            path = "barrier-pop-up|subscribe",
            destination = "barrier",
            label = context.getString(R.string.subscribe),
            screen = "barrier pop up"
        )
    }

    override fun logCard(
        cardType: AnalyticsEvents.CardType?,
        cardAction: AnalyticsEvents.CardAction?,
        cardContext: AnalyticsEvents.CardContext?
    ) {
        AnalyticsEvents.AnalyticsHelper.logCard(cardType, cardAction, cardContext)
    }

    override fun onSelectNewspaper(newspaper: Publication2) {
    }

    override fun onShareContent(
        content: AnalyticsEvents.ShareContent,
        title: String
    ) {
    }

    override fun onOpen(context: FragmentActivity) {
    }

    override fun onStop() {
    }

    /**
     * This is logged as the pop-up's sign-in click.
     */
    override fun clearSelection() {
        tracker.trackEvent(
            path = "barrier-pop-up|sign-in",
            destination = "sign-in",
            label = context.getString(R.string.sign_in),
            screen = "barrier pop up"
        )
    }

    override fun onToggleMenu(open: Boolean) {
    }

    override fun onRefresh() {
    }

    override fun onOpenWithPublication(
        context: Activity,
        newspaper: MyLibraryItem,
        article: String?
    ) {
    }

    override fun onReset() {
    }

    override fun onPause(context: FragmentActivity) {
    }

    /**
     * A null issue still sends the event, with an empty edition title.
     */
    override fun showBarrier(issue: Publication2?) {
        tracker.dispatch(ViewEventAction(OverlayType.BARRIER, issue?.title ?: ""))
    }

    override fun logLibraryItem(item: MyLibraryItem?) {
        AnalyticsEvents.AnalyticsHelper.logLibraryItem(item)
    }

    override fun showTitle(issueTitle: String) {
        tracker.dispatch(ViewEventAction(OverlayType.POPUP, issueTitle))
    }

    override fun onClear() {
    }

    override fun logAction(action: String?) {
        AnalyticsEvents.AnalyticsHelper.logAction(action)
    }

    override fun logNavigation(
        source: String?,
        action: String?,
        target: String?,
        value: String?
    ) {
        AnalyticsEvents.AnalyticsHelper.logNavigation(source, action, target, value)
    }

    override fun openCatalog(context: FragmentActivity, path: String) {
        // The path argument is not sent, so every catalog open logs the same page.
        tracker.dispatch(PageViewAction("catalog", null))
    }

    override fun openReplica(item: MyLibraryItem?) {
        tracker.dispatch(PageViewAction("replica", null))
    }

    override fun onRefreshList() {
    }

    override fun onSearchTerm(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsEvents.ContextName
    ) {
    }

    override fun logSearch(action: String?, screen: String?, type: AnalyticsEvents.ActionType?) {
        AnalyticsEvents.AnalyticsHelper.logSearch(action, screen, type)
    }

    override fun onLoad() {
    }

    override fun onCancel() {
    }

    override fun onComplete() {
    }

    override fun onRetry() {
    }

    override fun onClose() {
    }

    override fun onPageSelected(page: Int) {
    }

    /**
     * The offer id is wrapped in angle brackets inside the path, so id 42 gives
     * "barrier|offer<42>". publication is not used.
     */
    override fun onOfferSelected(item: AnalyticsEvents.ItemInfo, publication: Publication2?) {
        tracker.trackEvent(
            path = "barrier|offer<" + item.id + ">",
            destination = "signup",
            label = item.title,
            screen = "barrier"
        )
    }

    override fun onArticleNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        previousArticle: Article?,
        fromUser: Boolean
    ) {
        // Only the article id is sent as the subsection. Direction, previousArticle and fromUser
        // are ignored.
        tracker.dispatch(PageViewAction("article", article.metadata.id))
    }

    override fun logEvent(name: String?, value: String?) {
        AnalyticsEvents.AnalyticsHelper.logEvent(name, value)
    }

    override fun onActivityOpened(context: Activity) {
    }

    override fun onNewspaperShown(newspaper: Publication2) {
    }

    override fun onNewspaperRemoved(newspaper: Publication2) {
    }

    override fun onScreenOpened(context: FragmentActivity) {
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
    }

    override fun onMethodSelected(method: String) {
    }

    override fun onNewspaperToggled(newspaper: Publication2, enabled: Boolean) {
    }

    override fun onArticleOpened(context: FragmentActivity, article: Article) {
    }

    override fun onLibraryItemOpened(context: Activity, newspaper: MyLibraryItem) {
    }

    override fun onSearch(context: Activity, term: String) {
    }

    override fun trackActivity(activity: Activity?, name: String?, value: String?) {
        AnalyticsEvents.AnalyticsHelper.trackActivity(activity, name, value)
    }

    override fun onNewspaperOpened(context: FragmentActivity, newspaper: Publication2) {
    }

    inner class Tracker {

        fun updateSpoorIds() {
            // This throws if Spoor is not initialized, and the init block calls it too.
            val spoor = Spoor.instance ?: throw RuntimeException("Spoor is not initialized")

            val encoding = Charsets.UTF_8
            // A name-based UUID is deterministic, so the same device id always yields the same
            // spoorId across runs.
            val id = UUID.nameUUIDFromBytes(generalInfo.deviceId?.toByteArray(encoding)).toString()

            // This is null when there is no current service, and it still overwrites any earlier
            // userId.
            val userId = serviceManager.getCurrentService()?.getUserId()

            spoor.spoorId = id
            spoor.userId = userId
        }

        /**
         * destination and label are optional. screen is required on every call.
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
            io.reactivex.internal.operators.single.SingleFromCallable(EventCallable(event)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                io.reactivex.internal.observers.ConsumerSingleObserver(UnitResultHandler, ErrorLogger)
            )
        }
    }
}
