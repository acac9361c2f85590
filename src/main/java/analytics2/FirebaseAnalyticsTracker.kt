/*
 * Sends the app's analytics calls to Firebase Analytics as named events carrying Bundle
 * parameters, and reports screens as "screen_view" events through one private helper. Every call
 * goes through a nullable FirebaseAnalytics, so when it is null nothing is recorded. On
 * construction, and again whenever a ServicePair or ServiceFlagEvent arrives on the event bus, the
 * current service's user id is pushed to Firebase and, if configuration allows, copied into a
 * custom user property. Many interface methods have empty bodies and send nothing.
 */
package analytics2

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsEvents
import app.config.AppConfiguration
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.layout2.Article
import app.library.MyLibraryItem
import app.storage.joinWithCommas
import com.google.firebase.analytics.FirebaseAnalytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import logging.Logger
import app.gallery.ServiceProvider
import bus.EventBus

/**
 * The analytics instance is always used with a safe call or after a null check, so passing null
 * turns every method into a no-op; configuration is read only when the user id is refreshed.
 */
internal class FirebaseAnalyticsTracker(
    private val analytics: FirebaseAnalytics?,
    private val configuration: AppConfiguration
) : AnalyticsEvents {

    /**
     * The direct updateUserId call sets the id before any bus event arrives, and the two
     * subscriptions repeat it when the service pairing or its flags change.
     */
    init {
        EventBus.instance.observe(ServicePair::class.java).subscribe { updateUserId() }
        EventBus.instance.observe(ServiceFlagEvent::class.java).subscribe { updateUserId() }
        updateUserId()
    }

    /**
     * This method and the overrides down to ignoreReplica have empty bodies, so those events never
     * reach Firebase.
     */
    override fun trackReplicaPage(myLibraryItem: MyLibraryItem?) {
    }

    override fun trackSingleIssuePurchased() {
    }

    override fun trackBundleSubscriptionPurchased() {
    }

    override fun ignoreEvent() {
    }

    override fun trackThreshold10Articles() {
    }

    override fun trackThreshold10IssuesOpen() {
    }

    override fun trackThreshold30Articles() {
    }

    override fun trackEmailPermission(permission: String, granted: Boolean) {
    }

    override fun trackAppOpened() {
    }

    override fun trackPremiumSubscriptionPurchased() {
    }

    override fun trackTrialSubscriptionStarted() {
    }

    override fun trackAutoTranslatedOn(enabled: Boolean) {
    }

    override fun ignoreReplica(myLibraryItem: MyLibraryItem?) {
    }

    override fun trackLogin(service: Service, method: String) {
        // Only the method string is sent; the service argument is not used.
        analytics?.logEvent("login", Bundle().apply { putString("method", method) })
    }

    override fun trackMainMenuSelection(selection: String) {
        analytics?.logEvent("PR_Main_Menu", Bundle().apply { putString("selection", selection) })
    }

    override fun trackSignInScreen(context: Activity) {
        // The Activity argument is unused, and the screen is logged with a null screen class, as
        // in the other screen methods that pass null.
        trackScreen("screen_auth_sign_in", null)
    }

    override fun trackSignUpEvent(method: String) {
        analytics?.logEvent("sign_up", Bundle().apply { putString("method", method) })
    }

    override fun trackSignUpScreen() {
        trackScreen("screen_auth_sign_up", null)
    }

    /**
     * For example, trackEcommercePurchase(4.99, "USD") logs "purchase" with value 4.99 and
     * currency "USD".
     */
    override fun trackEcommercePurchase(d: Double, currency: String) {
        analytics?.logEvent("purchase", Bundle().apply {
            putDouble("value", d)
            putString("currency", currency)
        })
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
        trackScreen("screen_free_trial", null)
    }

    /**
     * When newspaper is null the three content fields become empty strings rather than being left
     * out, so the Bundle always holds all ten keys.
     */
    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, newspaper: Newspaper?) {
        analytics?.logEvent("add_to_cart", Bundle().apply {
            putString("item_id", item.id)
            putString("item_name", item.name)
            putString("item_category", item.category.value)
            putDouble("price", item.price)
            putString("currency", item.currency)
            putInt("quantity", item.quantity)
            putDouble("value", item.value)
            putString("content_id", newspaper?.cid ?: "")
            putString("content_name", newspaper?.displayCid ?: "")
            putString("content_category", newspaper?.publicationType?.analyticsName ?: "")
        })
    }

    /**
     * Carries the same item and content keys as add_to_cart but without price, currency, quantity
     * or value.
     */
    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, newspaper: Newspaper?) {
        analytics?.logEvent("view_item", Bundle().apply {
            putString("item_id", item.id)
            putString("item_name", item.name)
            putString("item_category", item.category.value)
            putString("content_id", newspaper?.cid ?: "")
            putString("content_name", newspaper?.displayCid ?: "")
            putString("content_category", newspaper?.publicationType?.analyticsName ?: "")
        })
    }

    override fun trackViewItemList(newspaper: Newspaper?) {
        analytics?.logEvent("view_item_list", Bundle().apply {
            putString("content_id", newspaper?.cid ?: "")
            putString("content_name", newspaper?.displayCid ?: "")
            putString("content_category", newspaper?.publicationType?.analyticsName ?: "")
        })
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
        trackScreen("screen_home_latest_issues", null)
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
        trackScreen("screen_home_latest_news", null)
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
        trackScreen("screen_explore_supplement_screen", null)
    }

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        trackScreen("screen_explore_publication_details", null)
    }

    override fun trackAllPaymentOptions() {
        // Logged with a null Bundle, so the event has no parameters.
        analytics?.logEvent("PR_All_Payment_Options", null)
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
        trackScreen("screen_expired_free_trial", null)
    }

    override fun trackSplashScreen(context: FragmentActivity) {
        trackScreen("screen_splash", null)
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
        trackScreen("screen_welcome", null)
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        // The caller's path is used as the screen name under the PR_Catalog class.
        trackScreen(path, "PR_Catalog")
    }

    override fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, s: String?) {
        // Falls back to an empty screen name when issueInfo or its slug is null; the String
        // argument is unused.
        trackScreen(newspaper.issueInfo?.newspaperSlug ?: "", "PR_Replica")
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
        trackScreen(newspaper.issueInfo?.newspaperSlug ?: "", "PR_Issue_Flow")
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Newspaper) {
        // A publication whose displayCid is "abc" is logged as the screen "Order abc".
        trackScreen("Order ${newspaper.displayCid}", "PR_Issue_Order")
    }

    override fun trackIssueDateChanged(age: Int) {
        analytics?.logEvent("PR_Issue_Date_Changed", Bundle().apply { putInt("age", age) })
    }

    override fun trackSearchActivated(context: Activity, term: String) {
        analytics?.logEvent("PR_Search_Activated", Bundle().apply { putString("term", term) })
    }

    override fun trackSearchScreen(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
        // The term "rain" with a context whose value is "all" gives the screen name "Search
        // Results for rain (all)".
        trackScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun trackSearchDropdownClicked(context: Activity, type: String, term: String) {
        analytics?.logEvent("PR_Search_Dropdown_Clicked", Bundle().apply {
            putString("type", type)
            putString("name", term)
        })
    }

    override fun trackSourceAndFeed() {
        // Sends an empty Bundle, unlike the parameterless events above that pass null.
        analytics?.logEvent("PR_SourceAndFeed", Bundle())
    }

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
        trackScreen(article.buildSlug(), "PR_Article_Text")
    }

    override fun trackBanner(card: AnalyticsEvents.CardType, action: AnalyticsEvents.CardAction, context: AnalyticsEvents.CardContext) {
        analytics?.logEvent("PR_Banner", Bundle().apply {
            putString("card", card.value)
            putString("action", action.value)
            putString("context", context.value)
        })
    }

    override fun trackSigninFormEvent() {
        analytics?.logEvent("PR_Signin_Form", null)
    }

    override fun trackSignupFormEvent() {
        analytics?.logEvent("PR_Signup_Form", null)
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
        trackScreen("Hotspot Map", "PR_Hotspot_Map")
    }

    override fun trackPaymentRestore(contentId: String, contentName: String) {
        analytics?.logEvent("PR_Payment_Restore", Bundle().apply {
            putString("content_id", contentId)
            putString("content_name", contentName)
        })
    }

    override fun trackAccountsScreen() {
        trackScreen("Accounts", "PR_Accounts")
    }

    override fun trackAccountDelete(result: Boolean) {
        analytics?.logEvent("PR_Account_Delete", Bundle().apply { putBoolean("result", result) })
    }

    override fun trackSettingsScreen(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        analytics?.logEvent("PR_Shared", Bundle().apply {
            // Sends the content's name property, where the banner event sends value properties.
            putString("content", content.name)
            putString("title", title)
        })
    }

    override fun trackTranslate(from: String, to: String) {
        analytics?.logEvent("PR_Translate", Bundle().apply {
            putString("from", from)
            putString("to", to)
        })
    }

    override fun trackFavoriteAdded(newspaper: Newspaper) {
        analytics?.logEvent("PR_Favorite_Added", Bundle().apply { putString("title", newspaper.displayCid) })
    }

    override fun trackFavoriteRemoved(newspaper: Newspaper) {
        analytics?.logEvent("PR_Favorite_Removed", Bundle().apply { putString("title", newspaper.displayCid) })
    }

    override fun trackBookmarkAdded(article: Article) {
        // Shares the PR_Bookmark_Changed event name and uses the action key to mark the change as
        // "added".
        analytics?.logEvent("PR_Bookmark_Changed", Bundle().apply {
            putString("title", article.buildSlug())
            putString("action", "added")
        })
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        trackScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun trackCommentsScreen(context: Activity, article: Article) {
        trackScreen("Comments list for ${article.buildSlug()}", "PR_Comments")
    }

    override fun trackListenScreen(newspaper: Newspaper) {

        trackScreen("Listen to ${newspaper.displayCid}", "PR_Listen")
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    override fun trackAutoDownloadSwitched(newspaper: Newspaper, added: Boolean) {
        analytics?.logEvent("PR_AutoDownload_Switched", Bundle().apply {
            // The added flag maps to the action string "added" or "removed".
            putString("action", if (added) "added" else "removed")
            putString("title", newspaper.displayCid)
        })
    }

    override fun trackStoriesNavigation(navigationType: String, direction: String, article: Article, from: Article?, spread: Boolean) {
        // Only the exact string "swipe" selects the swipe event; any other value, including a
        // different case, logs BE_Stories_Navigate.
        val event = if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"
        // The section comes from sectionName, else the first bookmark label, else "Online
        // stories", then gets a suffix chosen by spread; for example a null sectionName, labels
        // ["Sports"] and spread true give "Sports - Replicate text view".
        val section = (article.sectionName ?: when {
            !article.bookmarkLabels.isNullOrEmpty() -> article.bookmarkLabels.first()
            else -> "Online stories"
        }) + " - " + when (spread) {
            true -> "Replicate text view"
            false -> "RSS feed"
        }

        // Writes the previous article's caption and date to the local log in the same form later
        // sent as previous_article.
        if (from != null) Logger.log("${from.getCaption(true)?.text}_${from.dateString}")

        analytics?.logEvent(event, Bundle().apply {
            putString("direction", direction)
            putString("section_name", section)
            putString("article_date", article.dateString)
            // Caption, author, issue date, page number and issue title may each be null, and
            // putString then stores a null value under the key.
            putString("article_title", article.getCaption(true)?.text)
            // The lead blocks are joined into one comma-separated string by joinWithCommas.
            putString("author", article.leadBlocks?.joinWithCommas())
            putString("issue_date", article.publication?.dateDigits)
            putString("page_number", article.thumbnail?.pageNumber?.toString())
            // The previous_article key is added only when a previous article is given, so its
            // absence marks the first navigation.
            if (from != null)
                putString("previous_article", "${from.getCaption(true)?.text}_${from.dateString}")
            putString("issue_title", article.publication?.title)
        })
    }

    /**
     * Every screen method funnels into this helper, which logs the "screen_view" event with
     * screen_name and screen_class; a null screenClass is stored as a null value.
     */
    private fun trackScreen(screenName: String, screenClass: String?) {
        analytics?.logEvent("screen_view", Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClass)
        })
    }

    private fun updateUserId() {
        // userId is null when no service is available, and setUserId(null) then clears the id
        // Firebase attaches to events.
        val userId = ServiceProvider.getService()?.userId
        analytics?.setUserId(userId)
        // The explicit null check lets the smart cast allow a direct call; the uid_custom property
        // is written only when customUidEnabled is true, and it receives the same possibly null
        // id.
        if (configuration.analyticsConfig.customUidEnabled && analytics != null)
            analytics.setUserProperty("uid_custom", userId)
    }
}
