/*
 * Turns the app's analytics callbacks into flat rows with text keys and values, adds them to a
 * Treasure Data table and uploads them straight away. Most tracking methods pack their arguments
 * into a Bundle and pass it, with an event name, to the inner EventSender. Screen views go through
 * sendScreenView, which always sends a "screen_view" event. EventSender turns every Bundle value
 * into text, merges in the shared globalParams map and stamps the event name. globalParams is
 * filled once at construction and again whenever a ServicePair or ServiceFlagEvent arrives on the
 * EventBus, so later events carry the current auth id and app label.
 */
package app.analytics2

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.treasuredata.android.TreasureData
import analytics.AnalyticsEvents
import app.layout2.Article
import app.library.MyLibraryItem
import app.gallery.ServiceProvider
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import bus.EventBus
import android.content.Context

/**
 * Every event from this instance is written to the Treasure Data table named by tableName. The
 * outer context is read only to resolve the app label string; the context parameters of the
 * tracking methods shadow it.
 */
class TreasureDataTracker(private val context: Context, val tableName: String) : AnalyticsEvents {
    /**
     * Holds the extra columns appended to every event, keyed "auth0" and "app_name". Their values
     * replace any event field that uses the same key.
     */
    private val globalParams = mutableMapOf<String, String>()
    /**
     * Declared after globalParams, so that map exists when this is built. As an inner class it
     * reads tableName and globalParams at send time, so a refresh affects every event sent
     * afterwards.
     */
    private val eventSender = EventSender()

    init {
        // Filled before subscribing, so events sent before any service change still carry both
        // global columns.
        refreshGlobalParams()

        // A service pairing change can swap the active service, so the auth id column is
        // recomputed from ServiceProvider.
        EventBus.observe<ServicePair>()
                .subscribe { refreshGlobalParams() }

        EventBus.observe<ServiceFlagEvent>()
                .subscribe { refreshGlobalParams() }
    }

    /**
     * Left empty, so app opens produce no Treasure Data row here.
     */
    override fun trackAppOpened() {
    }

    override fun trackLogin(service: Service, method: String) {
        val data = bundleOf("method" to method)
        eventSender.send("login", data)
    }

    override fun trackSignUpEvent(method: String) {
        val data = bundleOf("method" to method)
        eventSender.send("sign_up", data)
    }

    override fun trackEcommercePurchase(value: Double, currency: String) {
        // value stays a Double in the Bundle and becomes text only in EventSender; for example,
        // 4.99 is sent as "4.99".
        val data = bundleOf("value" to value, "currency" to currency)
        eventSender.send("purchase", data)
    }

    override fun trackSingleIssuePurchased() {
    }

    override fun trackSigninFormEvent() {
        eventSender.send("PR_Signin_Form")
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
        // A null screen class is stored in the Bundle as null, and EventSender turns it into the
        // text "null", so these screen views carry screen_class "null".
        sendScreenView("screen_free_trial", null)
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
        sendScreenView("screen_expired_free_trial", null)
    }

    override fun trackAutoTranslatedOn(flag: Boolean) {
    }

    override fun trackSplashScreen(context: FragmentActivity) {
        sendScreenView("screen_splash", null)
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
        sendScreenView("screen_welcome", null)
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
        sendScreenView("screen_explore_supplement_screen", null)
    }

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        sendScreenView("screen_explore_publication_details", null)
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
        sendScreenView("screen_home_latest_news", null)
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
        sendScreenView("screen_home_latest_issues", null)
    }

    override fun trackSignInScreen(context: Activity) {
        sendScreenView("screen_auth_sign_in", null)
    }

    override fun trackSignUpScreen() {
        sendScreenView("screen_auth_sign_up", null)
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        // The catalog path itself becomes the screen name, paired with a fixed class.
        sendScreenView(path, "PR_Catalog")
    }

    override fun trackSettingsScreen(section: String) {
        // For section "General" the screen name is "Section - General".
        sendScreenView("Section - $section", "PR_Settings")
    }

    override fun trackAccountsScreen() {
        sendScreenView("Accounts", "PR_Accounts")
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
        sendScreenView("Downloaded", "PR_Downloaded")
    }

    override fun trackSubscribeToReadButton(term: String) {
        // Calls the interface's default body explicitly, so the outcome is defined in
        // AnalyticsEvents.
        super<AnalyticsEvents>.trackSubscribeToReadButton(term)
    }

    override fun trackAllPaymentOptions() {
        eventSender.send("PR_All_Payment_Options")
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
        // When issueInfo is null the slug is null, and the screen name reaches the table as
        // "null".
        sendScreenView(newspaper.issueInfo?.newspaperSlug, "PR_Issue_Flow")
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        sendScreenView("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun trackCommentsScreen(context: Activity, article: Article) {
        sendScreenView("Comments list for ${article.slug}", "PR_Comments")
    }

    override fun trackFavoriteAdded(newspaper: Publication2) {
        // The favorite events both use displayCid as the title field.
        val data = bundleOf("title" to newspaper.displayCid)
        eventSender.send("PR_Favorite_Added", data)
    }

    override fun trackFavoriteRemoved(newspaper: Publication2) {
        val data = bundleOf("title" to newspaper.displayCid)
        eventSender.send("PR_Favorite_Removed", data)
    }

    override fun trackAutoDownloadSwitched(newspaper: Publication2, added: Boolean) {
        // added true gives action "added" and false gives "removed".
        val data = bundleOf(
                "action" to if (added) "added" else "removed",
                "title" to newspaper.displayCid
        )
        eventSender.send("PR_AutoDownload_Switched", data)
    }

    override fun trackSearchDropdownClicked(context: Activity, type: String, term: String) {
        val data = bundleOf("type" to type, "name" to term)
        eventSender.send("PR_Search_Dropdown_Clicked", data)
    }

    override fun trackSearchActivated(context: Activity, term: String) {
        val data = bundleOf("term" to term)
        eventSender.send("PR_Search_Activated", data)
    }

    override fun trackSearchScreen(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
        // For term "tax" and a context whose value is v, the screen name is "Search Results for
        // tax (v)".
        sendScreenView("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
        sendScreenView("Order ${newspaper.displayCid}", "PR_Issue_Order")
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
        sendScreenView("Hotspot Map", "PR_Hotspot_Map")
    }

    override fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, source: String?) {
        val data = bundleOf("date" to newspaper.issueInfo?.date?.time)
        sendScreenView(newspaper.issueInfo?.newspaperSlug, "PR_Replica")
    }

    override fun trackListenScreen(newspaper: Publication2) {
        sendScreenView("Listen to ${newspaper.displayCid}", "PR_Listen")
    }

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
        sendScreenView(article.slug, "PR_Article_Text")
    }

    override fun trackMainMenuSelection(selection: String) {
        val data = bundleOf("selection" to selection)
        eventSender.send("PR_Main_Menu", data)
    }

    override fun trackSignupFormEvent() {
        eventSender.send("PR_Signup_Form")
    }

    override fun trackIssueDateChanged(age: Int) {
        // The Int age is sent as text; for example, 3 becomes "3".
        val data = bundleOf("age" to age)
        eventSender.send("PR_Issue_Date_Changed", data)
    }

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        // A null publication leaves all three content fields as empty strings rather than dropping
        // them, so these columns are present in every row.
        val contentId = newspaper?.cid ?: ""
        val contentName = newspaper?.displayCid ?: ""
        val contentCategory = newspaper?.publicationType?.analyticsName ?: ""
        // Numeric fields such as price and quantity become text in EventSender; for example,
        // quantity 1 is sent as "1".
        val data = bundleOf(
                "item_id" to item.id,
                "item_name" to item.name,
                "item_category" to item.category.value,
                "price" to item.price,
                "currency" to item.currency,
                "quantity" to item.quantity,
                "value" to item.value,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_category" to contentCategory
        )
        eventSender.send("add_to_cart", data)
    }

    override fun trackViewItemList(newspaper: Publication2?) {
        val contentId = newspaper?.cid ?: ""
        val contentName = newspaper?.displayCid ?: ""
        val contentCategory = newspaper?.publicationType?.analyticsName ?: ""
        val data = bundleOf(
                "content_id" to contentId,
                "content_name" to contentName,
                "content_category" to contentCategory
        )
        eventSender.send("view_item_list", data)
    }

    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
        val contentId = newspaper?.cid ?: ""
        val contentName = newspaper?.displayCid ?: ""
        val contentCategory = newspaper?.publicationType?.analyticsName ?: ""
        // Unlike add_to_cart, this event carries no price, currency, quantity or value.
        val data = bundleOf(
                "item_id" to item.id,
                "item_name" to item.name,
                "item_category" to item.category.value,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_category" to contentCategory
        )
        eventSender.send("view_item", data)
    }

    override fun trackBanner(card: AnalyticsEvents.CardType, action: AnalyticsEvents.CardAction, context: AnalyticsEvents.CardContext) {
        // Each enum contributes its value property, while trackShared below sends the enum
        // constant's name instead.
        val data = bundleOf(
                "card" to card.value,
                "action" to action.value,
                "context" to context.value
        )
        eventSender.send("PR_Banner", data)
    }

    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        val data = bundleOf(
                "content" to content.name,
                "title" to title
        )
        eventSender.send("PR_Shared", data)
    }

    override fun trackBundleSubscriptionPurchased() {
    }

    override fun trackReplicaPage(item: MyLibraryItem?) {
    }

    override fun trackStoriesNavigation(navigationType: String, direction: String, article: Article, other: Article?, isArticleText: Boolean) {
        // Only the exact lowercase "swipe" selects the swipe event; "Swipe" or any other string
        // yields BE_Stories_Navigate.
        val eventName = if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"

        // Section name falls back to the first collection, then the first collection name
        val section = if (article.sectionName != null) {
            article.sectionName
        } else {
            val collections = emptyList<String>()
            val collectionNames = article.bookmarkLabels

            when {
                collections.isNotEmpty() -> collections.first()
                // With no section name and bookmark labels ["Local", "Sports"], the section is
                // "Local". A null or empty label list falls through to "Online stories".
                collectionNames != null && collectionNames.isNotEmpty() -> collectionNames.first()
                else -> "Online stories"
            }
        }
        val replicaText = if (isArticleText) "Replicate text view" else "RSS feed"

        // For section "Sports" with isArticleText true, the field is "Sports - Replicate text
        // view". The key contains a space and is sent as is.
        val data = bundleOf(
                "direction" to direction,
                "section name" to "$section - $replicaText"
        )

        eventSender.send(eventName, data)
    }

    fun sendScreenView(screenName: String?, screenClass: String?) {
        // Either value may be null. The event name is always "screen_view", so screens are told
        // apart only by these two fields.
        val data = bundleOf("screen_name" to screenName, "screen_class" to screenClass)
        eventSender.send("screen_view", data)
    }

    fun refreshGlobalParams() {
        val service = ServiceProvider.getService()
        // Set to an empty string when no service is active or its authId is null, so the column is
        // present either way.
        globalParams["auth0"] = service?.authId ?: ""
        // Resolved from resources on every refresh rather than cached once.
        globalParams["app_name"] = context.getString(R.string.app_label)
    }

    inner class EventSender {
        /**
         * data defaults to null for events with no fields; such a row then holds only the global
         * columns and the name.
         */
        fun send(name: String, data: Bundle? = null) {
            // The row is built in three layers: event fields, then global columns, then "name".
            // Because "name" is written last, an event field with that key is replaced by the
            // event name.
            val eventParams = mutableMapOf<String, String>()

            if (data != null) {
                for (k in data.keySet()) {
                    // Every value is turned into text with a string template, so null becomes
                    // "null", 3 becomes "3" and true becomes "true".
                    eventParams[k] = "${data[k]}"
                }
            }

            // Global parameters take precedence over event parameters with the same key
            TreasureData.sharedInstance().addEvent(
                    tableName,
                    mutableMapOf<String, String>()
                            .also { it.putAll(eventParams) }
                            .also { it.putAll(globalParams) }
                            .also { it["name"] = name }
            )

            // Runs after addEvent, so the event just added is queued before the upload is
            // requested; each send therefore asks for one upload.
            TreasureData.sharedInstance().uploadEvents()
        }
    }

    override fun trackAccountDelete(active: Boolean) {
    }

    override fun trackPaymentRestore(first: String, second: String) {
        // These overrides forward their arguments unchanged to the AnalyticsEvents defaults, as
        // trackSubscribeToReadButton does.
        super<AnalyticsEvents>.trackPaymentRestore(first, second)
    }

    override fun trackTranslatedIssue(first: String, second: String, third: String, fourth: String) {
        super<AnalyticsEvents>.trackTranslatedIssue(first, second, third, fourth)
    }

    override fun trackTranslate(first: String, second: String) {
        super<AnalyticsEvents>.trackTranslate(first, second)
    }

    override fun trackIssueEvent(item: MyLibraryItem?) {
        super<AnalyticsEvents>.trackIssueEvent(item)
    }

    override fun trackBookmarkAdded(article: Article) {
        super<AnalyticsEvents>.trackBookmarkAdded(article)
    }

    override fun trackAutoTranslationPair(flag: Boolean, first: String, second: String, type: AnalyticsEvents.ActionType) {
        super<AnalyticsEvents>.trackAutoTranslationPair(flag, first, second, type)
    }

    override fun trackAutoTranslationPairRemove(first: String, second: String, type: AnalyticsEvents.ActionType) {
        super<AnalyticsEvents>.trackAutoTranslationPairRemove(first, second, type)
    }

    override fun trackAutoTranslationPairPopUp(type: AnalyticsEvents.PlanType) {
        super<AnalyticsEvents>.trackAutoTranslationPairPopUp(type)
    }

    /**
     * This and the empty overrides below leave no row in the table.
     */
    override fun trackEmailPermission(permission: String, isGranted: Boolean) {
    }

    override fun ignoreEvent() {
    }

    override fun trackThreshold10Articles() {
    }

    override fun trackThreshold10IssuesOpen() {
    }

    override fun trackThreshold30Articles() {
    }

    override fun trackTrialSubscriptionStarted() {
    }

    override fun trackSourceAndFeed() {
    }

    override fun ignoreReplica(item: MyLibraryItem?) {
    }

    override fun trackPremiumSubscriptionPurchased() {
    }
}
