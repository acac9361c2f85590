/*
 * Turns app analytics callbacks into flat string maps that are handed to the Comscore Analytics
 * SDK as hidden events. Each active override either records a screen through trackScreen, which
 * always uses the event name "screen_view", or builds its own Bundle. Both paths end in
 * EventSender.sendEvent, which copies the bundle values as text and then appends the shared
 * userProperties map. That map holds only a "userid" entry, refreshed at construction and whenever
 * a ServicePair or ServiceFlagEvent arrives on the EventBus. Overrides with empty bodies send
 * nothing, and those calling super defer to the interface's own behavior.
 */
package app.analytics2

import android.app.Activity
import android.os.Bundle
import analytics.AnalyticsEvents
import androidx.fragment.app.FragmentActivity
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.gallery.ServiceProvider
import app.layout2.Article
import app.library.MyLibraryItem
import com.comscore.Analytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import bus.EventBus

class ComscoreTracker : AnalyticsEvents {
    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * declaration order, so eventSender and userProperties already exist when init calls
     * loadUserId.
     */
    private val eventSender = EventSender()
    /**
     * Shared by every sendEvent call; its entries are added after the event's own values, so they
     * win on a key clash.
     */
    private val userProperties = mutableMapOf<String, String>()

    init {
        // Each ServicePair or ServiceFlagEvent re-reads the user id, so events sent after a
        // service change carry the new value.
        EventBus.observe(ServicePair::class.java).subscribe { loadUserId() }
        EventBus.observe(ServiceFlagEvent::class.java).subscribe { loadUserId() }
        // Loads once up front so events sent before any bus event still carry a userid entry,
        // possibly empty.
        loadUserId()
    }

    override fun trackAppOpened() {
        // no op
    }

    override fun trackSubscribeToReadButton(event: String) {
        // Hands the call to the AnalyticsEvents default implementation instead of sending anything
        // through eventSender; the other super calls below work the same way.
        super<AnalyticsEvents>.trackSubscribeToReadButton(event)
    }

    /**
     * Empty bodies: these callbacks produce no event from this tracker.
     */
    override fun trackSingleIssuePurchased() {}

    override fun trackBundleSubscriptionPurchased() {}

    override fun ignoreEvent() {}

    override fun trackThreshold10Articles() {}

    override fun trackEmailPermission(permission: String, granted: Boolean) {}

    override fun trackAutoTranslatedOn(enabled: Boolean) {}

    override fun trackAccountDelete(enabled: Boolean) {}

    override fun trackThreshold10IssuesOpen() {}

    override fun trackThreshold30Articles() {}

    override fun trackReplicaPage(issueInfo: MyLibraryItem?) {}

    override fun ignoreReplica(issueInfo: MyLibraryItem?) {}

    override fun trackSourceAndFeed() {}

    override fun trackPremiumSubscriptionPurchased() {}

    override fun trackTrialSubscriptionStarted() {}

    override fun trackMainMenuSelection(selection: String) {
        // After flattening this sends a map such as name=PR_Main_Menu, selection=Home,
        // userid=<current id>.
        eventSender.sendEvent(
            "PR_Main_Menu",
            Bundle().apply { putString("selection", selection) },
        )
    }

    override fun trackSigninFormEvent() {
        // A null bundle is allowed; the event then carries only its name and the userid.
        eventSender.sendEvent("PR_Signin_Form", null)
    }

    override fun trackSignupFormEvent() {
        eventSender.sendEvent("PR_Signup_Form", null)
    }

    override fun trackAllPaymentOptions() {
        eventSender.sendEvent("PR_All_Payment_Options", null)
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
        trackScreen("screen_home_latest_news")
    }

    override fun trackSearchScreen(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsEvents.SearchContext
    ) {
        // The screen name embeds the term and the context's value, e.g. term "tea" gives "Search
        // Results for tea (<value>)", with PR_Search as the screen class.
        trackScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
        trackScreen("screen_welcome")
    }

    override fun trackSignInScreen(context: Activity) {
        trackScreen("screen_auth_sign_in")
    }

    override fun trackSignUpScreen() {
        trackScreen("screen_auth_sign_up")
    }

    override fun trackSplashScreen(context: FragmentActivity) {
        trackScreen("screen_splash")
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
        trackScreen("screen_home_latest_issues")
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        trackScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun trackSettingsScreen(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    override fun trackFavoriteAdded(newspaper: Publication2) {
        // The title is the publication's display cid, not its raw cid.
        eventSender.sendEvent("PR_Favorite_Added", Bundle().apply { putString("title", newspaper.getDisplayCid()) })
    }

    override fun trackFavoriteRemoved(newspaper: Publication2) {
        eventSender.sendEvent("PR_Favorite_Removed", Bundle().apply { putString("title", newspaper.getDisplayCid()) })
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
        trackScreen("screen_expired_free_trial")
    }

    override fun trackAccountsScreen() {
        trackScreen("Accounts", "PR_Accounts")
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
        trackScreen("screen_free_trial")
    }

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        trackScreen("screen_explore_publication_details")
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
        trackScreen("screen_explore_supplement_screen")
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
        trackScreen("Hotspot Map", "PR_Hotspot_Map")
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    override fun trackSearchActivated(context: Activity, term: String) {
        eventSender.sendEvent(
            "PR_Search_Activated",
            Bundle().apply { putString("term", term) },
        )
    }

    override fun trackAutoTranslationPairPopUp(pageContext: AnalyticsEvents.PlanType) {
        super<AnalyticsEvents>.trackAutoTranslationPairPopUp(pageContext)
    }

    override fun trackBanner(
        card: AnalyticsEvents.CardType,
        action: AnalyticsEvents.CardAction,
        context: AnalyticsEvents.CardContext
    ) {
        // Each of the three arguments is sent by its value property.
        eventSender.sendEvent(
            "PR_Banner",
            Bundle().apply {
                putString("card", card.value)
                putString("action", action.value)
                putString("context", context.value)
            },
        )
    }

    override fun trackSearchDropdownClicked(context: Activity, type: String, term: String) {
        eventSender.sendEvent(
            "PR_Search_Dropdown_Clicked",
            Bundle().apply {
                putString("type", type)
                putString("term", term)
            },
        )
    }

    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        eventSender.sendEvent(
            "PR_Shared",
            Bundle().apply {
                // Uses the share content's name rather than a value property, unlike the card
                // fields in trackBanner.
                putString("content", content.name)
                putString("title", title)
            },
        )
    }

    override fun trackListenScreen(newspaper: Publication2) {
        trackScreen("Listen to ${newspaper.getDisplayCid()}", "PR_Listen")
    }

    override fun trackViewItemList(publication2: Publication2?) {
        eventSender.sendEvent(
            "view_item_list",
            Bundle().apply {
                // A null publication still sends all three content keys, each as an empty string,
                // so the key set does not change.
                putString("content_id", publication2?.cid ?: "")
                putString("content_name", publication2?.getDisplayCid() ?: "")
                putString(
                    "content_category",
                    publication2?.publicationType?.analyticsName ?: "",
                )
            },
        )
    }

    override fun trackCommentsScreen(context: Activity, article: Article) {
        trackScreen("Comments list for ${article.slug}", "PR_Comments")
    }

    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, publication2: Publication2?) {
        eventSender.sendEvent(
            "view_item",
            Bundle().apply {
                // The item fields come first; the publication part matches trackViewItemList.
                putString("item_id", item.id)
                putString("item_name", item.name)
                putString("item_category", item.category.value)
                putString("content_id", publication2?.cid ?: "")
                putString("content_name", publication2?.getDisplayCid() ?: "")
                putString(
                    "content_category",
                    publication2?.publicationType?.analyticsName ?: "",
                )
            },
        )
    }

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, publication2: Publication2?) {
        eventSender.sendEvent(
            "add_to_cart",
            Bundle().apply {
                putString("item_id", item.id)
                putString("item_name", item.name)
                putString("item_category", item.category.value)
                // Numbers go in as double or int, but EventSender converts every value with
                // toString, so a price of 4.99 arrives as "4.99" and a quantity of 2 as "2".
                putDouble("price", item.price)
                putString("currency", item.currency)
                putInt("quantity", item.quantity)
                putDouble("value", item.value)
                putString("content_id", publication2?.cid ?: "")
                putString("content_name", publication2?.getDisplayCid() ?: "")
                putString(
                    "content_category",
                    publication2?.publicationType?.analyticsName ?: "",
                )
            },
        )
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        trackScreen(path, "PR_Catalog")
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
        // When issueInfo or its slug is null, the screen name is an empty string;
        // trackReplicaScreen follows the same rule.
        trackScreen(newspaper.issueInfo?.newspaperSlug ?: "", "PR_Issue_Flow")
    }

    override fun trackEcommercePurchase(value: Double, currency: String) {
        eventSender.sendEvent(
            "purchase",
            Bundle().apply {
                putDouble("value", value)
                putString("currency", currency)
            },
        )
    }

    override fun trackSignUpEvent(method: String) {
        eventSender.sendEvent(
            "sign_up",
            Bundle().apply { putString("method", method) },
        )
    }

    override fun trackTranslatedIssue(
        component: String,
        property: String,
        value: String,
        scope: String
    ) {
        super<AnalyticsEvents>.trackTranslatedIssue(component, property, value, scope)
    }

    override fun trackIssueDateChanged(issueDate: Int) {
        // The parameter is stored under the key "age", e.g. 3 becomes age="3".
        eventSender.sendEvent(
            "PR_Issue_Date_Changed",
            Bundle().apply { putInt("age", issueDate) },
        )
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
        trackScreen("Order ${newspaper.getDisplayCid()}", "PR_Issue_Order")
    }

    override fun trackAutoDownloadSwitched(newspaper: Publication2, enabled: Boolean) {
        eventSender.sendEvent(
            "PR_AutoDownload_Switched",
            Bundle().apply {
                // true reports "added" and false reports "removed".
                putString("action", if (enabled) "added" else "removed")
                putString("title", newspaper.getDisplayCid())
            },
        )
    }

    override fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, title: String?) {
        trackScreen(newspaper.issueInfo?.newspaperSlug ?: "", "PR_Replica")
    }

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
        trackScreen(article.slug, "PR_Article_Text")
    }

    override fun trackStoriesNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        titleSource: Article?,
        isSummary: Boolean
    ) {
        // Only the exact text "swipe" selects BE_Stories_Swipe; any other type, including an empty
        // one, is reported as navigation.
        val eventName =
            when (navigationType) {
                "swipe" -> "BE_Stories_Swipe"
                else -> "BE_Stories_Navigate"
            }
        // Without a section name, the article's first collection is used instead
        val section =
            article.sectionName
                ?: if (!article.bookmarkLabels.isNullOrEmpty()) {
                    // The fallback order is sectionName, then the first collection name, then the
                    // fixed "Online stories".
                    article.bookmarkLabels.first()
                } else {
                    "Online stories"
                }

        // isSummary picks the feed label that is appended to the section.
        val feedName =
            when (isSummary) {
                true -> "Replicate text view"
                false -> "RSS feed"
            }

        val individualEventData =
            Bundle().apply {
                putString("direction", direction)
                // Joined with " - ", e.g. no sectionName, bookmark labels [Sports] and isSummary
                // false give "Sports - RSS feed"; the key itself contains a space.
                putString("section name", listOf(section, feedName).joinToString(" - "))
            }

        eventSender.sendEvent(eventName, individualEventData)
    }

    override fun trackLogin(service: Service, method: String) {
        eventSender.sendEvent(
            "login",
            Bundle().apply { putString("method", method) },
        )
    }

    override fun trackAutoTranslationPair(
        action: Boolean,
        button: String,
        section: String,
        buttonType: AnalyticsEvents.ActionType
    ) {
        super<AnalyticsEvents>.trackAutoTranslationPair(action, button, section, buttonType)
    }

    override fun trackPaymentRestore(key: String, value: String) {
        super<AnalyticsEvents>.trackPaymentRestore(key, value)
    }

    override fun trackTranslate(eventName: String, eventValue: String) {
        super<AnalyticsEvents>.trackTranslate(eventName, eventValue)
    }

    override fun trackAutoTranslationPairRemove(
        eventName: String,
        eventValue: String,
        buttonType: AnalyticsEvents.ActionType
    ) {
        super<AnalyticsEvents>.trackAutoTranslationPairRemove(eventName, eventValue, buttonType)
    }

    override fun trackBookmarkAdded(article: Article) {
        super<AnalyticsEvents>.trackBookmarkAdded(article)
    }

    override fun trackIssueEvent(issueInfo: MyLibraryItem?) {
        super<AnalyticsEvents>.trackIssueEvent(issueInfo)
    }

    /**
     * Common path for every screen report: the event name is fixed as screen_view, and the screen
     * class defaults to null when a caller gives none.
     */
    private fun trackScreen(name: String, screenClass: String? = null) {
        eventSender.sendEvent(
            "screen_view",
            Bundle().apply {
                putString("screen_name", name)
                // putString accepts null, and EventSender later turns it into the text "null",
                // which is what screens without a class send.
                putString("screen_class", screenClass)
            },
        )
    }

    inner class EventSender {
        /**
         * Builds a HashMap starting with the event name, copies each bundle entry as text, then
         * overlays userProperties before passing the map to Analytics.notifyHiddenEvent.
         */
        fun sendEvent(name: String, bundle: Bundle?) {
            // The event name goes in first, so a bundle key called "name" would replace it.
            val valuesMap = hashMapOf("name" to name)
            bundle?.let {
                // The fallback to an empty set covers a null key set from the Bundle.
                for (key in it.keySet() ?: emptySet<String>()) {
                    // Every value, whatever its type, is stored as its toString text; a null value
                    // becomes "null".
                    val value = it[key].toString()
                    valuesMap[key] = value
                }
            }

            // Added last, so the userid entry overrides any bundle key of the same name.
            valuesMap.putAll(userProperties)

            // Runs synchronously on whichever thread called the tracking method.
            Analytics.notifyHiddenEvent(valuesMap)
        }
    }

    private fun loadUserId() {
        // Falls back to an empty string when no service is available or it has no user id, so the
        // userid key is present after the first load.
        val userId = ServiceProvider.getService()?.getUserId() ?: ""
        // Overwrites the previous value; the constructor and both bus callbacks all write this one
        // key.
        userProperties["userid"] = userId
    }
}
