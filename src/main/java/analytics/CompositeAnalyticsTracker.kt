/*
 * Sends each analytics call and screen-state call on to a list of registered trackers, so callers
 * talk to one object instead of many. Each AnalyticsEvents method goes to all trackers in list
 * order, with its arguments unchanged. The permission, view, dialog, page and screen-callback
 * methods go only to trackers that also implement the matching interface, and this is checked on
 * every call. The tracker list is the only state. It is filled from the constructor's set and can
 * grow through addTracker or through direct use of the public list. No method returns a value or
 * catches an exception, so a tracker that throws stops delivery to every tracker after it.
 */
package analytics

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import app.layout2.Article
import app.layout2.MediaItem

import app.library.MyLibraryItem

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The composite implements all seven interfaces itself, so it can be passed wherever any one of
 * them is expected. Its trackers only need to implement AnalyticsEvents.
 */
class CompositeAnalyticsTracker(registeredTrackers: Set<AnalyticsEvents>) : AnalyticsEvents, PermissionView,
    MainView, DialogView, TopScreenView, PageView, ScreenCallbacks {

    @JvmField
    val trackers: ArrayList<AnalyticsEvents> = ArrayList()

    init {
        // The set is copied once, so later changes to the passed set are not seen. List order
        // follows the set's iteration order. For example, a two-element set gives trackers at
        // indexes 0 and 1, and each event reaches index 0 first.
        trackers.addAll(registeredTrackers)
    }

    override fun trackAppOpened() {
        // Every AnalyticsEvents method below uses this pattern: each tracker is called in list
        // order with no filtering. An empty list makes the call do nothing.
        trackers.forEach {
            it.trackAppOpened()
        }
    }

    /** The app's first start on this install: the trackers report the first open. */
    fun onFirstRun() {
        // Goes through the composite's own trackAppOpened, so each tracker sees the same call as
        // on an ordinary open. onFirstRun belongs to none of the implemented interfaces, and no
        // tracker receives a call by that name.
        trackAppOpened()
    }

    override fun trackBundleSubscriptionPurchased() {
        trackers.forEach {
            it.trackBundleSubscriptionPurchased()
        }
    }

    /**
     * The FragmentActivity is handed to each tracker in turn. The composite keeps no reference to
     * it after the loop.
     */
    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackPublicationDetailsScreen(context)
        }
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackExploreSupplementScreen(context)
        }
    }

    override fun trackListenScreen(newspaper: Publication2) {
        trackers.forEach {
            it.trackListenScreen(newspaper)
        }
    }

    override fun onPermissionResult(templateId: Int, title: String) {
        trackers.forEach {
            // AnalyticsEvents does not imply PermissionView, so trackers without it are skipped.
            // For example, with trackers [A, B] where only B implements PermissionView, only B
            // receives the result.
            if (it is PermissionView) {
                it.onPermissionResult(templateId, title)
            }
        }
    }

    override fun requestPermission(activity: Activity, templateId: Int, title: String) {
        trackers.forEach {
            // The same activity, templateId and title go to every permission-capable tracker. With
            // two such trackers, requestPermission is called on both, in list order.
            if (it is PermissionView) {
                it.requestPermission(activity, templateId, title)
            }
        }
    }

    /**
     * A null libraryItem is passed on as null. The composite does no null handling of its own
     * here, nor in trackIssueEvent or trackViewItemList.
     */
    override fun trackReplicaPage(libraryItem: MyLibraryItem?) {
        trackers.forEach {
            it.trackReplicaPage(libraryItem)
        }
    }

    override fun trackSubscribeToReadButton(copy: String) {
        trackers.forEach {
            it.trackSubscribeToReadButton(copy)
        }
    }

    override fun trackStoriesNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        relatedArticle: Article?,
        isClick: Boolean
    ) {
        trackers.forEach {
            // relatedArticle may be null and is handed on as null. The other four arguments are
            // non-null by type.
            it.trackStoriesNavigation(navigationType, direction, article, relatedArticle, isClick)
        }
    }

    override fun trackFavoriteRemoved(newspaper: Publication2) {
        trackers.forEach {
            it.trackFavoriteRemoved(newspaper)
        }
    }

    override fun trackFavoriteAdded(newspaper: Publication2) {
        trackers.forEach {
            it.trackFavoriteAdded(newspaper)
        }
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackWelcomeScreen(context)
        }
    }

    override fun trackEmailPermission(permission: String, isAllowed: Boolean) {
        trackers.forEach {
            it.trackEmailPermission(permission, isAllowed)
        }
    }

    /**
     * Every tracker gets the same revenue and currency. No rounding or conversion happens in the
     * composite.
     */
    override fun trackEcommercePurchase(revenue: Double, currency: String) {
        trackers.forEach {
            it.trackEcommercePurchase(revenue, currency)
        }
    }

    override fun trackBookmarkAdded(article: Article) {
        trackers.forEach {
            it.trackBookmarkAdded(article)
        }
    }

    override fun onLaunchMyLibrary() {
        trackers.forEach {
            it.onLaunchMyLibrary()
        }
    }

    override fun trackIssueEvent(item: MyLibraryItem?) {
        trackers.forEach {
            it.trackIssueEvent(item)
        }
    }

    /**
     * Takes a plain Activity rather than a FragmentActivity. So do the sign-in, search, replica
     * and issue-flow methods.
     */
    override fun trackCommentsScreen(context: Activity, article: Article) {
        trackers.forEach {
            it.trackCommentsScreen(context, article)
        }
    }

    override fun trackTranslatedIssue(issueCid: String, issueDate: String, to: String, from: String) {
        trackers.forEach {
            it.trackTranslatedIssue(issueCid, issueDate, to, from)
        }
    }

    override fun trackSignUpScreen() {
        trackers.forEach {
            it.trackSignUpScreen()
        }
    }

    /**
     * Like trackAutoTranslationPair and trackTranslatedIssue, this takes to before from. flowType
     * is passed through as given.
     */
    override fun trackAutoTranslationPairRemove(to: String, from: String, flowType: AnalyticsEvents.ActionType) {
        trackers.forEach {
            it.trackAutoTranslationPairRemove(to, from, flowType)
        }
    }

    override fun trackSignUpEvent(method: String) {
        trackers.forEach {
            it.trackSignUpEvent(method)
        }
    }

    override fun trackSearchActivated(context: Activity, term: String) {
        trackers.forEach {
            it.trackSearchActivated(context, term)
        }
    }

    override fun trackPremiumSubscriptionPurchased() {
        trackers.forEach {
            it.trackPremiumSubscriptionPurchased()
        }
    }

    override fun trackAllPaymentOptions() {
        trackers.forEach {
            it.trackAllPaymentOptions()
        }
    }

    override fun trackLogin(service: Service, method: String) {
        trackers.forEach {
            it.trackLogin(service, method)
        }
    }

    override fun trackSplashScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackSplashScreen(context)
        }
    }

    override fun trackViewItemList(newspaper: Publication2?) {
        trackers.forEach {
            it.trackViewItemList(newspaper)
        }
    }

    /**
     * percent is forwarded as a raw Int. There is no range check at this level.
     */
    override fun trackIssueDateChanged(percent: Int) {
        trackers.forEach {
            it.trackIssueDateChanged(percent)
        }
    }

    /**
     * Forwarded only to trackers that implement ScreenCallbacks, as onItemUpdated is.
     */
    override fun onTitleChanged(title: String?) {
        trackers.forEach {
            if (it is ScreenCallbacks) {
                it.onTitleChanged(title)
            }
        }
    }

    /**
     * This and the other list and dialog state calls forwarded only to MainView (or
     * PageView, TopScreenView, DialogView) implementations do nothing when no such tracker is registered.
     */
    override fun setEnabled(enabled: Boolean) {
        trackers.forEach {
            if (it is MainView) {
                it.setEnabled(enabled)
            }
        }
    }

    override fun trackPaymentRestore(contentId: String, contentName: String) {
        trackers.forEach {
            it.trackPaymentRestore(contentId, contentName)
        }
    }

    override fun setVisible(visible: Boolean) {
        trackers.forEach {
            if (it is MainView) {
                it.setVisible(visible)
            }
        }
    }

    override fun trackAutoTranslationPair(mode: Boolean, to: String, from: String, flowType: AnalyticsEvents.ActionType) {
        trackers.forEach {
            it.trackAutoTranslationPair(mode, to, from, flowType)
        }
    }

    override fun showProgress() {
        trackers.forEach {
            // showProgress and clearSelection test for PageView, not MainView. A tracker that
            // implements only MainView never sees them.
            if (it is PageView) {
                it.showProgress()
            }
        }
    }

    override fun showDialog() {
        trackers.forEach {
            if (it is MainView) {
                it.showDialog()
            }
        }
    }

    override fun trackAutoDownloadSwitched(newspaper: Publication2, state: Boolean) {
        trackers.forEach {
            it.trackAutoDownloadSwitched(newspaper, state)
        }
    }

    /**
     * The threshold events carry no arguments. The composite does not count articles or issues
     * itself; it only forwards the call.
     */
    override fun trackThreshold10Articles() {
        trackers.forEach {
            it.trackThreshold10Articles()
        }
    }

    override fun dismissDialog() {
        trackers.forEach {
            if (it is MainView) {
                it.dismissDialog()
            }
        }
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        trackers.forEach {
            it.trackBookmarksScreen(context, collection)
        }
    }

    override fun showEmptyState() {
        trackers.forEach {
            if (it is MainView) {
                it.showEmptyState()
            }
        }
    }

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
        trackers.forEach {
            it.trackArticleTextScreen(context, article)
        }
    }

    /**
     * context here is an AnalyticsEvents.CardContext, not an Android Context as in the screen
     * methods.
     */
    override fun trackBanner(
        card: AnalyticsEvents.CardType,
        action: AnalyticsEvents.CardAction,
        context: AnalyticsEvents.CardContext
    ) {
        trackers.forEach {
            it.trackBanner(card, action, context)
        }
    }

    override fun refresh() {
        trackers.forEach {
            if (it is TopScreenView) {
                it.refresh()
            }
        }
    }

    override fun trackSourceAndFeed() {
        trackers.forEach {
            it.trackSourceAndFeed()
        }
    }

    override fun dismiss() {
        trackers.forEach {
            if (it is DialogView) {
                it.dismiss()
            }
        }
    }

    override fun ignoreEvent() {
        trackers.forEach {
            // Unlike the view methods around it, ignoreEvent is part of AnalyticsEvents, so every
            // tracker receives it with no type check.
            it.ignoreEvent()
        }
    }

    override fun clearSelection() {
        trackers.forEach {
            if (it is PageView) {
                it.clearSelection()
            }
        }
    }

    override fun scrollToTop() {
        trackers.forEach {
            if (it is MainView) {
                it.scrollToTop()
            }
        }
    }

    override fun ignoreReplica(libraryItem: MyLibraryItem?) {
        trackers.forEach {
            it.ignoreReplica(libraryItem)
        }
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackCyveVanScreen(context)
        }
    }

    override fun showOffline() {
        trackers.forEach {
            if (it is MainView) {
                it.showOffline()
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        trackers.forEach {
            if (it is MainView) {
                it.setLoading(loading)
            }
        }
    }

    override fun trackThreshold10IssuesOpen() {
        trackers.forEach {
            it.trackThreshold10IssuesOpen()
        }
    }

    override fun trackReplicaScreen(
        context: Activity,
        newspaper: MyLibraryItem,
        action: String?
    ) {
        trackers.forEach {
            // action may be null and is forwarded as null. context and newspaper are non-null by
            // type.
            it.trackReplicaScreen(context, newspaper, action)
        }
    }

    override fun hideRetry() {
        trackers.forEach {
            if (it is MainView) {
                it.hideRetry()
            }
        }
    }

    /**
     * hideLoading, showMessage, openScreen, refresh and showEmpty reach only
     * TopScreenView implementations; hideOffline and showWelcome reach only MainView ones.
     */
    override fun hideOffline() {
        trackers.forEach {
            if (it is MainView) {
                it.hideOffline()
            }
        }
    }

    /**
     * showError, showLink and dismiss reach only DialogView implementations. Their
     * arguments are passed through unchanged.
     */
    override fun showError(articleId: Int, bookAuthor: String, bookTitle: String) {
        trackers.forEach {
            if (it is DialogView) {
                it.showError(articleId, bookAuthor, bookTitle)
            }
        }
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackFreeTrialScreen(context)
        }
    }

    override fun trackSignInScreen(context: Activity) {
        trackers.forEach {
            it.trackSignInScreen(context)
        }
    }

    override fun trackAutoTranslationPairPopUp(action: AnalyticsEvents.PlanType) {
        trackers.forEach {
            it.trackAutoTranslationPairPopUp(action)
        }
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
        trackers.forEach {
            it.trackIssueFlowScreen(context, newspaper)
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        trackers.forEach {
            if (it is MainView) {
                it.setRefreshing(refreshing)
            }
        }
    }

    override fun trackAutoTranslatedOn(mode: Boolean) {
        trackers.forEach {
            it.trackAutoTranslatedOn(mode)
        }
    }

    override fun hideLoading() {
        trackers.forEach {
            if (it is TopScreenView) {
                it.hideLoading()
            }
        }
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        trackers.forEach {
            it.trackCatalogScreen(context, path)
        }
    }

    override fun trackThreshold30Articles() {
        trackers.forEach {
            it.trackThreshold30Articles()
        }
    }

    /**
     * reloadPage and showRetry reach only MainView implementations, showTitle and onBack
     * only PageView ones.
     */
    override fun reloadPage() {
        trackers.forEach {
            if (it is MainView) {
                it.reloadPage()
            }
        }
    }

    override fun showLink(articleId: Int, bookAuthor: String, bookTitle: String) {
        trackers.forEach {
            if (it is DialogView) {
                it.showLink(articleId, bookAuthor, bookTitle)
            }
        }
    }

    override fun showWelcome() {
        trackers.forEach {
            if (it is MainView) {
                it.showWelcome()
            }
        }
    }

    override fun trackSignupFormEvent() {
        trackers.forEach {
            it.trackSignupFormEvent()
        }
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackExpiredTrialScreen(context)
        }
    }

    override fun showMessage(cid: String) {
        trackers.forEach {
            if (it is TopScreenView) {
                it.showMessage(cid)
            }
        }
    }

    /**
     * The composite keeps no selection state. Nothing here checks that position is in range; each
     * MainView tracker gets the values as given.
     */
    override fun setItemChecked(position: Int, isChecked: Boolean) {
        trackers.forEach {
            if (it is MainView) {
                it.setItemChecked(position, isChecked)
            }
        }
    }

    override fun onItemUpdated(itemId: Long, title: String?) {
        trackers.forEach {
            // The id and the possibly null title go together to each ScreenCallbacks tracker.
            if (it is ScreenCallbacks) {
                it.onItemUpdated(itemId, title)
            }
        }
    }

    fun addTracker(tracker: AnalyticsEvents) {
        // Appends at the end, so the new tracker is called after all trackers from the
        // constructor. There is no duplicate check. Adding a tracker that is already in the list,
        // for example one from the constructor set, makes it receive every later event twice.
        // Calling this while a forwarded call is iterating the list throws
        // ConcurrentModificationException.
        trackers.add(tracker)
    }

    override fun openScreen(screenName: String) {
        // Unlike the other view methods, filterIsInstance first copies the matching trackers into
        // a new list and then calls them. A tracker added during this loop is therefore not
        // reached and does not disturb it. The recipients are the same TopScreenView trackers that
        // an is-check would pick.
        trackers.filterIsInstance<TopScreenView>().forEach {
            it.openScreen(screenName)
        }
    }

    override fun trackAccountDelete(state: Boolean) {
        trackers.forEach {
            it.trackAccountDelete(state)
        }
    }

    /**
     * item and the nullable newspaper pass straight through. trackAddToCart takes the same two
     * arguments in the same order.
     */
    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        trackers.forEach {
            it.trackViewItem(item, newspaper)
        }
    }

    override fun trackMainMenuSelection(selection: String) {
        trackers.forEach {
            it.trackMainMenuSelection(selection)
        }
    }

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        trackers.forEach {
            it.trackAddToCart(item, newspaper)
        }
    }

    /**
     * This takes from before to, while trackTranslatedIssue and the auto-translation pair methods
     * take to before from. Each method forwards its arguments in its own order, so swapping them
     * at a call site is not caught.
     */
    override fun trackTranslate(from: String, to: String) {
        trackers.forEach {
            it.trackTranslate(from, to)
        }
    }

    override fun showTitle(issueTitle: String) {
        trackers.forEach {
            if (it is PageView) {
                it.showTitle(issueTitle)
            }
        }
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackLatestIssuesScreen(context)
        }
    }

    override fun trackSigninFormEvent() {
        trackers.forEach {
            it.trackSigninFormEvent()
        }
    }

    override fun trackSingleIssuePurchased() {
        trackers.forEach {
            it.trackSingleIssuePurchased()
        }
    }

    override fun trackSettingsScreen(section: String) {
        trackers.forEach {
            it.trackSettingsScreen(section)
        }
    }

    override fun trackTrialSubscriptionStarted() {
        trackers.forEach {
            it.trackTrialSubscriptionStarted()
        }
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackDownloadedScreen(context)
        }
    }

    override fun showRetry() {
        trackers.forEach {
            if (it is MainView) {
                it.showRetry()
            }
        }
    }

    override fun trackAccountsScreen() {
        trackers.forEach {
            it.trackAccountsScreen()
        }
    }

    override fun showEmpty() {
        trackers.forEach {
            if (it is TopScreenView) {
                it.showEmpty()
            }
        }
    }

    override fun onBack() {
        trackers.forEach {
            if (it is PageView) {
                it.onBack()
            }
        }
    }

    override fun trackSearchDropdownClicked(context: Activity, type: String, term: String) {
        trackers.forEach {
            it.trackSearchDropdownClicked(context, type, term)
        }
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
        trackers.forEach {
            it.trackLatestNewsScreen(context)
        }
    }

    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        trackers.forEach {
            it.trackShared(content, title)
        }
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
        trackers.forEach {
            it.trackIssueOrderScreen(context, newspaper)
        }
    }

    /**
     * contextName carries the SearchContext, and context is the FragmentActivity. Both are
     * forwarded unchanged along with term.
     */
    override fun trackSearchScreen(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
        trackers.forEach {
            it.trackSearchScreen(context, term, contextName)
        }
    }

    override fun trackPublicationsTabSelected() {
        trackers.forEach {
            it.trackPublicationsTabSelected()
        }
    }

    override fun trackArticlesTabSelected() {
        trackers.forEach {
            it.trackArticlesTabSelected()
        }
    }

    override fun trackInterestsTabSelected() {
        trackers.forEach {
            it.trackInterestsTabSelected()
        }
    }

    override fun trackBooksTabSelected() {
        trackers.forEach {
            it.trackBooksTabSelected()
        }
    }

    override fun trackPublicationsSectionOpened() {
        trackers.forEach {
            it.trackPublicationsSectionOpened()
        }
    }

    override fun trackInterestsSectionOpened() {
        trackers.forEach {
            it.trackInterestsSectionOpened()
        }
    }

    override fun trackBooksSectionOpened() {
        trackers.forEach {
            it.trackBooksSectionOpened()
        }
    }

    override fun trackIssueDates(context: FragmentActivity) {
        trackers.forEach {
            it.trackIssueDates(context)
        }
    }

    override fun trackEditions(context: FragmentActivity) {
        trackers.forEach {
            it.trackEditions(context)
        }
    }

    companion object {
        /**
         * Needs no instance and reads no tracker. It forwards nothing, so calling it sends no
         * event to any tracker.
         */
        @JvmStatic
        fun checkPageParams(
            type: MediaItem.MediaType,
            action: String,
            issueDate: String,
            issueSlug: String,
            pageNumber: String
        ) {
            // Does nothing beyond the non-null parameter checks.
        }
    }
}
