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
 * Fans each event out to every registered tracker in list order and returns nothing. With no
 * trackers, every call does nothing. A tracker that throws stops the event from reaching the
 * trackers after it, and the exception reaches the caller.
 */
class CompositeAnalyticsTracker(registeredTrackers: Set<AnalyticsEvents>) : AnalyticsEvents, SelfPubAnalyticsTracker,
    SearchAnalyticsTracker, BooksAnalyticsTracker, AndroidAutoAnalyticsTracker, PaymentBarrierPopupAnalyticsTracker,
    AdgetAnalyticsTracker {

    /**
     * Exposed as a mutable Java field, so Java code can change the list directly. The dispatch
     * loops use the list iterator, so adding a tracker from inside a callback during dispatch
     * throws ConcurrentModificationException.
     */
    @JvmField
    val trackers: ArrayList<AnalyticsEvents> = ArrayList()

    /**
     * Copies the set's elements in the set's own iteration order, which becomes the dispatch
     * order. Later changes to the passed set are not seen here. The set only rules out duplicates
     * that are equal at construction.
     */
    init {
        trackers.addAll(registeredTrackers)
    }

    override fun onAppStart() {
        trackers.forEach {
            it.onAppStart()
        }
    }

    override fun onSearchStart() {
        trackers.forEach {
            it.onSearchStart()
        }
    }

    override fun onContextOpen(context: FragmentActivity) {
        trackers.forEach {
            it.onContextOpen(context)
        }
    }

    override fun onContextShow(context: FragmentActivity) {
        trackers.forEach {
            it.onContextShow(context)
        }
    }

    override fun onNewspaperShare(newspaper: Publication2) {
        trackers.forEach {
            it.onNewspaperShare(newspaper)
        }
    }

    override fun onPermissionResult(templateId: Int, title: String) {
        trackers.forEach {
            // Methods declared on one of the narrower tracker interfaces are forwarded only to
            // trackers that implement that interface. All other trackers skip them silently, so a
            // tracker that does not implement the interface never sees the event.
            if (it is SelfPubAnalyticsTracker) {
                it.onPermissionResult(templateId, title)
            }
        }
    }

    override fun requestPermission(activity: Activity, templateId: Int, title: String) {
        trackers.forEach {
            if (it is SelfPubAnalyticsTracker) {
                it.requestPermission(activity, templateId, title)
            }
        }
    }

    /**
     * A null item is passed through unchanged, so every tracker must accept null here.
     * onNewspaperOpen, onItemShare and onTitleChanged also pass null through this way.
     */
    override fun onIssueOpen(libraryItem: MyLibraryItem?) {
        trackers.forEach {
            it.onIssueOpen(libraryItem)
        }
    }

    override fun onCopy(copy: String) {
        trackers.forEach {
            it.onCopy(copy)
        }
    }

    /**
     * relatedArticle may be null, while article must not be. Each tracker receives both exactly as
     * given.
     */
    override fun onArticleNavigate(
        navigationType: String,
        direction: String,
        article: Article,
        relatedArticle: Article?,
        isClick: Boolean
    ) {
        trackers.forEach {
            it.onArticleNavigate(navigationType, direction, article, relatedArticle, isClick)
        }
    }

    override fun onNewspaperEvent(newspaper: Publication2) {
        trackers.forEach {
            it.onNewspaperEvent(newspaper)
        }
    }

    override fun onNewspaperSelect(newspaper: Publication2) {
        trackers.forEach {
            it.onNewspaperSelect(newspaper)
        }
    }

    override fun onContextEnd(context: FragmentActivity) {
        trackers.forEach {
            it.onContextEnd(context)
        }
    }

    override fun onPermission(permission: String, isAllowed: Boolean) {
        trackers.forEach {
            it.onPermission(permission, isAllowed)
        }
    }

    override fun onPurchase(revenue: Double, currency: String) {
        trackers.forEach {
            it.onPurchase(revenue, currency)
        }
    }

    override fun onArticleAdded(article: Article) {
        trackers.forEach {
            it.onArticleAdded(article)
        }
    }

    override fun onItemSelect(item: MyLibraryItem) {
        trackers.forEach {
            it.onItemSelect(item)
        }
    }

    override fun onActivityArticle(context: Activity, article: Article) {
        trackers.forEach {
            it.onActivityArticle(context, article)
        }
    }

    override fun onIssueRange(issueCid: String, issueDate: String, to: String, from: String) {
        trackers.forEach {
            it.onIssueRange(issueCid, issueDate, to, from)
        }
    }

    override fun onClear() {
        trackers.forEach {
            it.onClear()
        }
    }

    override fun onFlowTransition(to: String, from: String, flowType: AnalyticsEvents.ActionType) {
        trackers.forEach {
            it.onFlowTransition(to, from, flowType)
        }
    }

    override fun onMethod(method: String) {
        trackers.forEach {
            it.onMethod(method)
        }
    }

    override fun onActivitySearch(context: Activity, term: String) {
        trackers.forEach {
            it.onActivitySearch(context, term)
        }
    }

    override fun onResume() {
        trackers.forEach {
            it.onResume()
        }
    }

    override fun onPause() {
        trackers.forEach {
            it.onPause()
        }
    }

    override fun onServiceCall(service: Service, method: String) {
        trackers.forEach {
            it.onServiceCall(service, method)
        }
    }

    override fun onContextStart(context: FragmentActivity) {
        trackers.forEach {
            it.onContextStart(context)
        }
    }

    override fun onNewspaperOpen(newspaper: Publication2?) {
        trackers.forEach {
            it.onNewspaperOpen(newspaper)
        }
    }

    override fun onProgress(percent: Int) {
        trackers.forEach {
            it.onProgress(percent)
        }
    }

    /**
     * Forwarded only to trackers that implement AdgetAnalyticsTracker, as onItemUpdated is.
     */
    override fun onTitleChanged(title: String?) {
        trackers.forEach {
            if (it is AdgetAnalyticsTracker) {
                it.onTitleChanged(title)
            }
        }
    }

    /**
     * This and the other list and dialog state calls forwarded only to SearchAnalyticsTracker
     * implementations do nothing when no such tracker is registered.
     */
    override fun setEnabled(enabled: Boolean) {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.setEnabled(enabled)
            }
        }
    }

    override fun onContent(contentId: String, contentName: String) {
        trackers.forEach {
            it.onContent(contentId, contentName)
        }
    }

    override fun setVisible(visible: Boolean) {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.setVisible(visible)
            }
        }
    }

    override fun onFlowChange(mode: Boolean, to: String, from: String, flowType: AnalyticsEvents.ActionType) {
        trackers.forEach {
            it.onFlowChange(mode, to, from, flowType)
        }
    }

    override fun showProgress() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.showProgress()
            }
        }
    }

    override fun showDialog() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.showDialog()
            }
        }
    }

    override fun onNewspaperFlag(newspaper: Publication2, state: Boolean) {
        trackers.forEach {
            it.onNewspaperFlag(newspaper, state)
        }
    }

    override fun onLoad() {
        trackers.forEach {
            it.onLoad()
        }
    }

    override fun dismissDialog() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.dismissDialog()
            }
        }
    }

    override fun onCollectionOpen(context: FragmentActivity, collection: Collection) {
        trackers.forEach {
            it.onCollectionOpen(context, collection)
        }
    }

    override fun showEmptyState() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.showEmptyState()
            }
        }
    }

    override fun onArticleOpen(context: FragmentActivity, article: Article) {
        trackers.forEach {
            it.onArticleOpen(context, article)
        }
    }

    override fun onCardAction(
        card: AnalyticsEvents.CardType,
        action: AnalyticsEvents.CardAction,
        context: AnalyticsEvents.CardContext
    ) {
        trackers.forEach {
            it.onCardAction(card, action, context)
        }
    }

    override fun refresh() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.refresh()
            }
        }
    }

    override fun onReset() {
        trackers.forEach {
            it.onReset()
        }
    }

    override fun dismiss() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.dismiss()
            }
        }
    }

    override fun onSkip() {
        trackers.forEach {
            it.onSkip()
        }
    }

    override fun clearSelection() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.clearSelection()
            }
        }
    }

    override fun scrollToTop() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.scrollToTop()
            }
        }
    }

    override fun onItemShare(libraryItem: MyLibraryItem?) {
        trackers.forEach {
            it.onItemShare(libraryItem)
        }
    }

    override fun onContextStop(context: FragmentActivity) {
        trackers.forEach {
            it.onContextStop(context)
        }
    }

    override fun showOffline() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.showOffline()
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.setLoading(loading)
            }
        }
    }

    override fun onPrint() {
        trackers.forEach {
            it.onPrint()
        }
    }

    override fun onActivityNewspaper(
        context: Activity,
        newspaper: MyLibraryItem,
        action: String?
    ) {
        trackers.forEach {
            it.onActivityNewspaper(context, newspaper, action)
        }
    }

    override fun hideRetry() {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.hideRetry()
            }
        }
    }

    /**
     * hideOffline, hideLoading, showWelcome, showMessage and openScreen reach only
     * AndroidAutoAnalyticsTracker implementations.
     */
    override fun hideOffline() {
        trackers.forEach {
            if (it is AndroidAutoAnalyticsTracker) {
                it.hideOffline()
            }
        }
    }

    /**
     * showError, showLink and showBooks reach only BooksAnalyticsTracker implementations. Their
     * arguments are passed through unchanged.
     */
    override fun showError(articleId: Int, bookAuthor: String, bookTitle: String) {
        trackers.forEach {
            if (it is BooksAnalyticsTracker) {
                it.showError(articleId, bookAuthor, bookTitle)
            }
        }
    }

    override fun onContextPause(context: FragmentActivity) {
        trackers.forEach {
            it.onContextPause(context)
        }
    }

    override fun onActivityOpen(context: Activity) {
        trackers.forEach {
            it.onActivityOpen(context)
        }
    }

    override fun onAction(action: AnalyticsEvents.PlanType) {
        trackers.forEach {
            it.onAction(action)
        }
    }

    override fun onActivityItem(context: Activity, newspaper: MyLibraryItem) {
        trackers.forEach {
            it.onActivityItem(context, newspaper)
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.setRefreshing(refreshing)
            }
        }
    }

    override fun onToggle(mode: Boolean) {
        trackers.forEach {
            it.onToggle(mode)
        }
    }

    override fun hideLoading() {
        trackers.forEach {
            if (it is AndroidAutoAnalyticsTracker) {
                it.hideLoading()
            }
        }
    }

    override fun onPathOpen(context: FragmentActivity, path: String) {
        trackers.forEach {
            it.onPathOpen(context, path)
        }
    }

    override fun onBack2() {
        trackers.forEach {
            it.onBack2()
        }
    }

    /**
     * reloadPage, showIssue, showBarrier and hideBarrier reach only
     * PaymentBarrierPopupAnalyticsTracker implementations.
     */
    override fun reloadPage() {
        trackers.forEach {
            if (it is PaymentBarrierPopupAnalyticsTracker) {
                it.reloadPage()
            }
        }
    }

    override fun showLink(articleId: Int, bookAuthor: String, bookTitle: String) {
        trackers.forEach {
            if (it is BooksAnalyticsTracker) {
                it.showLink(articleId, bookAuthor, bookTitle)
            }
        }
    }

    override fun showWelcome() {
        trackers.forEach {
            if (it is AndroidAutoAnalyticsTracker) {
                it.showWelcome()
            }
        }
    }

    override fun onHide() {
        trackers.forEach {
            it.onHide()
        }
    }

    override fun onContextDestroy(context: FragmentActivity) {
        trackers.forEach {
            it.onContextDestroy(context)
        }
    }

    override fun showMessage(cid: String) {
        trackers.forEach {
            if (it is AndroidAutoAnalyticsTracker) {
                it.showMessage(cid)
            }
        }
    }

    override fun setItemChecked(position: Int, isChecked: Boolean) {
        trackers.forEach {
            if (it is SearchAnalyticsTracker) {
                it.setItemChecked(position, isChecked)
            }
        }
    }

    override fun onItemUpdated(itemId: Long, title: String?) {
        trackers.forEach {
            if (it is AdgetAnalyticsTracker) {
                it.onItemUpdated(itemId, title)
            }
        }
    }

    /**
     * Appends to the end of the list, so the new tracker is called after all existing ones. It
     * receives only events dispatched after this call. There is no duplicate check, so adding the
     * same tracker twice delivers each event to it twice.
     */
    fun addTracker(tracker: AnalyticsEvents) {
        trackers.add(tracker)
    }

    override fun openScreen(screenName: String) {
        // filterIsInstance first copies the matching trackers into a new list, then iterates that
        // copy. A tracker added during these callbacks does not receive this call, and adding one
        // here does not throw.
        trackers.filterIsInstance<AndroidAutoAnalyticsTracker>().forEach {
            it.openScreen(screenName)
        }
    }

    override fun onVisibilityChange(state: Boolean) {
        trackers.forEach {
            it.onVisibilityChange(state)
        }
    }

    override fun onItemShown(item: AnalyticsEvents.Item, newspaper: Publication2?) {
        trackers.forEach {
            it.onItemShown(item, newspaper)
        }
    }

    override fun onSelection(selection: String) {
        trackers.forEach {
            it.onSelection(selection)
        }
    }

    override fun onItemClicked(item: AnalyticsEvents.Item, newspaper: Publication2?) {
        trackers.forEach {
            it.onItemClicked(item, newspaper)
        }
    }

    override fun onNavigation(from: String, to: String) {
        trackers.forEach {
            it.onNavigation(from, to)
        }
    }

    override fun showIssue(issueTitle: String) {
        trackers.forEach {
            if (it is PaymentBarrierPopupAnalyticsTracker) {
                it.showIssue(issueTitle)
            }
        }
    }

    override fun onContextResume(context: FragmentActivity) {
        trackers.forEach {
            it.onContextResume(context)
        }
    }

    override fun onShow() {
        trackers.forEach {
            it.onShow()
        }
    }

    override fun onRetry() {
        trackers.forEach {
            it.onRetry()
        }
    }

    override fun onSection(section: String) {
        trackers.forEach {
            it.onSection(section)
        }
    }

    override fun onRefresh() {
        trackers.forEach {
            it.onRefresh()
        }
    }

    override fun onContextCreate(context: FragmentActivity) {
        trackers.forEach {
            it.onContextCreate(context)
        }
    }

    override fun showBarrier() {
        trackers.forEach {
            if (it is PaymentBarrierPopupAnalyticsTracker) {
                it.showBarrier()
            }
        }
    }

    override fun onClose() {
        trackers.forEach {
            it.onClose()
        }
    }

    override fun showBooks() {
        trackers.forEach {
            if (it is BooksAnalyticsTracker) {
                it.showBooks()
            }
        }
    }

    override fun hideBarrier() {
        trackers.forEach {
            if (it is PaymentBarrierPopupAnalyticsTracker) {
                it.hideBarrier()
            }
        }
    }

    override fun onSearch(context: Activity, type: String, term: String) {
        trackers.forEach {
            it.onSearch(context, type, term)
        }
    }

    override fun onContextClose(context: FragmentActivity) {
        trackers.forEach {
            it.onContextClose(context)
        }
    }

    override fun onShare(content: AnalyticsEvents.ShareContent, title: String) {
        trackers.forEach {
            it.onShare(content, title)
        }
    }

    override fun onNewspaperShow(context: FragmentActivity, newspaper: Publication2) {
        trackers.forEach {
            it.onNewspaperShow(context, newspaper)
        }
    }

    override fun onSearchTerm(context: FragmentActivity, term: String, contextName: AnalyticsEvents.ContextName) {
        trackers.forEach {
            it.onSearchTerm(context, term, contextName)
        }
    }

    companion object {
        /**
         * Callable from Java as a static method on CompositeAnalyticsTracker. A null argument from
         * Java fails with NullPointerException on entry.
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
