package analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.layout2.Article
import app.library.MyLibraryItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The app's analytics events. Every tracker implements them, and CompositeAnalyticsTracker hands
 * each call on to all registered trackers. The events with a body are optional: by default a
 * tracker records nothing for them.
 */
interface AnalyticsEvents {

    /** Kind of shared content; its name is what the trackers report. */
    enum class ShareContent { Campaign }

    /** Where a search was run; value is the name the trackers report. */
    enum class SearchContext(val value: String) {
        ForYou("for_you")
    }

    /** How a translated article or issue reached the reader. */
    enum class ActionType { DOWNLOADED_ARTICLE, DOWNLOADED_ISSUE }

    /** The answer given in the auto-translation pop-up. */
    enum class PlanType

    enum class CardType(val value: String)

    enum class CardAction(val value: String)

    enum class CardContext(val value: String)

    /** A product shown or put in the cart, as the e-commerce events report it. */
    data class ItemInfo(
        val id: String,
        val name: String,
        val category: Category,
        val price: Double,
        val currency: String,
        val quantity: Int,
        val discount: Double,
        val value: Double
    ) {
        data class Category(val value: String)
    }

    fun trackStoriesNavigation(navigationType: String, direction: String, article: Article, oldArticle: Article?, markAsRead: Boolean)
    fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2)
    fun trackBookmarkAdded(article: Article) {}
    fun trackBookmarksScreen(context: FragmentActivity, collection: Collection)
    /** The reader's library was opened; trackers that count library launches override it. */
    fun onLaunchMyLibrary() {}
    fun trackPublicationDetailsScreen(context: FragmentActivity)
    fun trackExploreSupplementScreen(context: FragmentActivity)
    fun trackWelcomeScreen(context: FragmentActivity)
    fun trackSplashScreen(context: FragmentActivity)
    fun trackTranslate(from: String, to: String) {}
    fun trackCyveVanScreen(context: FragmentActivity)
    fun trackFreeTrialScreen(context: FragmentActivity)
    fun trackExpiredTrialScreen(context: FragmentActivity)
    fun trackLatestIssuesScreen(context: FragmentActivity)
    fun trackCatalogScreen(context: FragmentActivity, path: String)
    fun trackDownloadedScreen(context: FragmentActivity)
    fun trackLatestNewsScreen(context: FragmentActivity)
    fun trackListenScreen(newspaper: Publication2)
    fun trackAccountsScreen()
    fun trackFavoriteRemoved(newspaper: Publication2)
    fun trackSingleIssuePurchased()
    fun trackBundleSubscriptionPurchased()
    fun trackAutoTranslatedOn(isChecked: Boolean)
    fun trackTranslatedIssue(issueCid: String, issueDate: String, to: String, from: String) {}
    fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem)
    fun trackSettingsScreen(section: String)
    fun ignoreEvent()
    fun trackSearchActivated(context: Activity, term: String)
    fun trackSearchDropdownClicked(context: Activity, type: String, term: String) {}
    fun trackLogin(service: Service, method: String)
    fun trackSignUpEvent(method: String)
    fun trackPaymentRestore(contentId: String, contentName: String) {}
    fun trackSignupFormEvent()
    fun ignoreReplica(item: MyLibraryItem?)
    fun trackSigninFormEvent()
    fun trackEcommercePurchase(price: Double, currency: String)
    fun trackAccountDelete(accountDelete: Boolean)
    fun trackEmailPermission(permission: String, granted: Boolean)
    fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, viewFlowType: String?)
    fun trackReplicaPage(item: MyLibraryItem?)
    fun trackArticleTextScreen(context: FragmentActivity, article: Article)
    fun trackThreshold10Articles()
    fun trackThreshold10IssuesOpen()
    fun trackThreshold30Articles()
    fun trackViewItemList(publication: Publication2?)
    fun trackViewItem(item: ItemInfo, publication: Publication2?)
    fun trackAddToCart(item: ItemInfo, publication: Publication2?)
    fun trackBanner(card: CardType, action: CardAction, context: CardContext) {}
    fun trackIssueEvent(item: MyLibraryItem?) {}
    fun trackSubscribeToReadButton(copy: String) {}
    fun trackAutoDownloadSwitched(newspaper: Publication2, autoDownloadEnabled: Boolean)
    fun trackFavoriteAdded(newspaper: Publication2)
    fun trackShared(content: ShareContent, title: String)
    fun trackAutoTranslationPair(enabled: Boolean, to: String, from: String, flowType: ActionType) {}
    fun trackAutoTranslationPairRemove(to: String, from: String, flowType: ActionType) {}
    fun trackAutoTranslationPairPopUp(action: PlanType) {}
    fun trackSourceAndFeed()
    fun trackSearchScreen(context: FragmentActivity, term: String, contextName: SearchContext)
    fun trackCommentsScreen(context: Activity, article: Article)
    fun trackSignUpScreen()
    fun trackSignInScreen(context: Activity)
    fun trackMainMenuSelection(selection: String)
    fun trackAppOpened()
    fun trackIssueDateChanged(age: Int)
    fun trackPremiumSubscriptionPurchased()
    fun trackTrialSubscriptionStarted()
    fun trackAllPaymentOptions()

    /** The publication details pages: its issue dates, and its supplements or editions. */
    fun trackIssueDates(context: FragmentActivity) {}
    fun trackEditions(context: FragmentActivity) {}

    /** The search screen's tabs and the sections its results open. */
    fun trackPublicationsTabSelected() {}
    fun trackArticlesTabSelected() {}
    fun trackInterestsTabSelected() {}
    fun trackBooksTabSelected() {}
    fun trackPublicationsSectionOpened() {}
    fun trackInterestsSectionOpened() {}
    fun trackBooksSectionOpened() {}
}
