/*
 * Turns analytics and UI callbacks from AnalyticsEvents, MainView and PermissionView into single
 * text lines written through Logger. Most methods first set the Logger tag to "Analytics" and then
 * log one string, and three methods use logWithTag to pass the tag and the message in one call.
 * Each message starts with an event name followed by some of the arguments. The publication and
 * item events are built with StringBuilder, so missing publication data becomes fixed placeholder
 * text rather than the word null. Two overrides have empty bodies, and trackIssueEvent hands its
 * item to the interface default instead of logging.
 */
package analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2 as Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.settings.dialogs.MirovikController
import app.library.MyLibraryItem
import logging.Logger
import app.layout2.Article

/**
 * Each event below becomes one text line sent to Logger under the tag "Analytics". The only state
 * the class reads is mirovikController, and only the two sponsor tap events use it.
 */
class AnalyticsTracker(
    val mirovikController: MirovikController
) :
    AnalyticsEvents, MainView, PermissionView

{
    // Only navigationType and direction reach the log line, for example "storiesNavigation swipe
    // next". The two articles and markAsRead are not read here.
    override fun trackStoriesNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        oldArticle: Article?,
        markAsRead: Boolean
    ) {
        // Each setTag-then-log pair keeps this order so the tag is in place when the line is
        // written. New events added below should follow the same order or use logWithTag.
        Logger.setTag("Analytics")
        Logger.log("storiesNavigation $navigationType $direction")
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Issue_Order ${newspaper.displayCid}")
    }

    override fun trackBookmarkAdded(article: Article) {
        Logger.setTag("Analytics")
        // The article is identified by buildSlug(), the same identifier that
        // trackArticleTextScreen and trackCommentsScreen log. Bookmark lines can therefore be
        // matched to article screen lines by that slug.
        Logger.log("PR_Bookmark_Changed added for ${article.buildSlug()}")
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Bookmarks ${collection.name}")
    }


    /**
     *  Publication Details screen
     */

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        // Like the other screen methods here that take only a FragmentActivity, this one does not
        // use the activity and writes a fixed event name.
        Logger.setTag("Analytics")
        Logger.log("screen_explore_publication_details")
    }

    /**
     *  Explore Supplement screen
     */

    override fun trackExploreSupplementScreen(context: FragmentActivity){
        Logger.setTag("Analytics")
        Logger.log("screen_explore_supplement_screen")
    }

    /**
     *  Welcome screen
     */

    override fun trackWelcomeScreen(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_welcome")
    }

    /**
     *  Splash screen
     */

    override fun trackSplashScreen(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_splash")
    }

    override fun trackTranslate(from: String, to: String) {
        Logger.setTag("Analytics")
        // Both arguments are written as given, with no check for empty strings. For example, from
        // "en" and to "fr" give "PR_Translate en to fr".
        Logger.log("PR_Translate $from to $to")
    }

    /**
     *  Hotspot Map screen
     */

    override fun trackCyveVanScreen(context: FragmentActivity) {
        // The logged event is "screen_PR_Hotspot_Map". Searches in the log must use that string,
        // not the method name.
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Hotspot_Map")
    }

    /**
     *  Free Trial screen
     */

    override fun trackFreeTrialScreen(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_free_trial")
    }

    /**
     *  Expired Trial screen
     */

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_expired_free_trial")
    }

    /**
     *  Latest Issues screen
     */

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_home_latest_issues")
    }

    /**
     *  Catalog screen
     */

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        Logger.setTag("Analytics")
        // The path is appended after one space, so an empty path leaves a trailing space after the
        // event name.
        Logger.log("screen_PR_Catalog $path")
    }

    /**
     *  Downloaded screen
     */

    override fun trackDownloadedScreen(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Downloaded")
    }

    /**
     *  Latest News screen
     */

    override fun trackLatestNewsScreen(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_home_latest_news")
    }

    override fun trackListenScreen(newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Listen ${newspaper.displayCid}")
    }

    override fun trackAccountsScreen() {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Accounts")
    }

    override fun trackFavoriteRemoved(newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("PR_Favorite_Removed ${newspaper.displayCid}")
    }

    override fun trackSingleIssuePurchased() {
        Logger.setTag("Analytics")
        Logger.log("PR_SingleIssuePurchased")
    }

    override fun trackBundleSubscriptionPurchased() {
        Logger.setTag("Analytics")
        Logger.log("PR_BundleSubscriptionPurchased")
    }

    override fun trackAutoTranslatedOn(isChecked: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translated_On")
    }

    override fun trackTranslatedIssue(issueCid: String, issueDate: String, to: String, from: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Translated_Issue")
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
        Logger.setTag("Analytics")
        // If issueInfo is null, the safe call yields null and the string template writes the text
        // "null" after the event name. trackReplicaScreen builds its title the same way.
        Logger.log("screen_PR_Issue_Flow ${newspaper.issueInfo?.title}")
    }

    /***
     * settings, only tab name as parameter
     */

    override fun trackSettingsScreen(section: String) {

        Logger.setTag("Analytics")
        Logger.log("screen_PR_Settings $section")
    }

    override fun dismissDialog() {
        // This override writes a search click event. Here and in the other non-track overrides
        // down to showWelcome, the logged string, not the method name, tells what a call records.
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Publication_Tab_Click")
    }

    override fun setItemChecked(count: Int, state: Boolean) {
        Logger.setTag("Analytics")
        // Both values are written as plain text. For example, count 12 and state true give
        // "PR_Search_Article_Loaded 12 true".
        Logger.log("PR_Search_Article_Loaded $count $state")
    }

    override fun hideOffline() {
        // Passes the tag and the message in one logWithTag call instead of the setTag and log
        // pair. showDialog and setLoading do the same.
        Logger.logWithTag("Analytics", "PR_SearchBookTabClick")
    }

    override fun showEmptyState() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Results")
    }

    override fun hideRetry() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Article_Tab_Click")
    }

    override fun reloadPage() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Interest_SeeAll_Click")
    }

    // The body is empty, so calling it writes no log line.
    override fun ignoreEvent() {

    }

    override fun scrollToTop() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Interest_Tab_Click")
    }

    /**
     *  Search Activated
     */

    override fun trackSearchActivated(context: Activity, term: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Activated $term")
    }

    override fun showDialog() {
        Logger.logWithTag("Analytics", "PR_Search_BookSeeAllClick")
    }

    override fun trackSearchDropdownClicked(context: Activity, type: String, term: String) {
        Logger.setTag("Analytics")
        // type and term are separated by single spaces. For example, type "publication" and term
        // "daily news" give "PR_Search_Dropdown_Clicked publication daily news".
        Logger.log("PR_Search_Dropdown_Clicked $type $term")
    }

    override fun setEnabled(state: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Publication_Click $state")
    }

    override fun setLoading(state: Boolean) {
        Logger.logWithTag("Analytics", "PR_SearchBookClick $state")
    }

    override fun showOffline() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Publication_SeeAll_Click")
    }

    override fun setRefreshing(state: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Interest_Click $state")
    }
    override fun setVisible(state: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Article_Click $state")
    }

    override fun showRetry() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Article_SeeAll_Click")
    }

    override fun trackLogin(service: Service, method: String) {
        Logger.setTag("Analytics")
        // Only method is written, as method=<value>. For example, "email" gives "event_login
        // method=email", and the service is not read.
        Logger.log("event_login method=$method")
    }

    override fun trackSignUpEvent(method: String) {
        Logger.setTag("Analytics")
        Logger.log("event_sign_up  method=$method")
    }

    override fun showWelcome() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_History_Term_Click")
    }

    /**
     * Payment Restore
     */

    override fun trackPaymentRestore(contentId: String, contentName: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Payment_Restore $contentId $contentName")
    }

    /**
     * Signup Form Event
     */

    override fun trackSignupFormEvent() {
        Logger.setTag("Analytics")
        Logger.log("event_PR_Signup_Form")
    }

    // The body is empty, so no line is written for any item, null or not.
    override fun ignoreReplica(item: MyLibraryItem?) {

    }
    /**
     * Signin Form Event
     */
    override fun trackSigninFormEvent() {
        Logger.setTag("Analytics")
        Logger.log("event_PR_Signin_Form")
    }
    /**
     * Ecommerce Purchase
     */

    override fun trackEcommercePurchase(price: Double, currency: String) {
        Logger.setTag("Analytics")
        // The price is rounded to two decimals by String.format with the default locale. For
        // example, 4.5 gives "4.50" and 3.999 gives "4.00", and a locale with a comma separator
        // writes "4,50".
        Logger.log("ecommerce_purchase ${"%.2f".format(price)} $currency")
    }

    /**
     * Account Deleted
     */

    override fun trackAccountDelete(accountDelete: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Account_Delete")
    }

    override fun trackEmailPermission(permission: String, granted: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Email_Permission $permission $granted")
    }

    override fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, viewFlowType: String?) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Replica ${newspaper.issueInfo?.title}")
    }

    override fun trackReplicaPage(item: MyLibraryItem?) {
        Logger.setTag("Analytics")
        // The item is not read, so the line is always the fixed text "trackReplicaPage" for any
        // item, including null.
        Logger.log("trackReplicaPage")
    }

    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
        Logger.setTag("Analytics")
        // fromWidget=false is a fixed literal, so every line from this method carries it whatever
        // the caller.
        Logger.log("screen_PR_Article_Text ${article.buildSlug()} fromWidget=false")
    }

    /**
     * "PR_Threshold_10articlesFeed"
     */

    override fun trackThreshold10Articles() {
        Logger.setTag("Analytics")
        Logger.log("PR_Threshold_10articlesFeed")
    }

    /**
     * "PR_Threshold_10issuesopen"
     */

    override fun trackThreshold10IssuesOpen() {
        Logger.setTag("Analytics")
        Logger.log("PR_Threshold_10issuesopen")
    }

    /**
     * "PR_Threshold_30articlesFeed"
     */

    override fun trackThreshold30Articles() {
        Logger.setTag("Analytics")
        Logger.log("PR_Threshold_30articlesFeed")
    }

    override fun trackViewItemList(publication: Publication?){
        Logger.setTag("Analytics")
        // Each publication field falls back to its own placeholder. A null publication gives
        // "view_item_list <NO CONTENT_ID> <NO CONTENT_NAME> <NO CONTENT_CATEGORY>". A publication
        // with no publicationType keeps its cid and displayCid but ends with "<NO
        // CONTENT_CATEGORY>".
        StringBuilder("view_item_list ")
            .append(publication?.cid ?: "<NO CONTENT_ID>").append(' ').append(publication?.displayCid ?: "<NO CONTENT_NAME>").append(' ')
            .append(publication?.publicationType?.analyticsName ?: "<NO CONTENT_CATEGORY>")
            .toString().let { Logger.log(it) }
    }

    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, publication: Publication?) {
        Logger.setTag("Analytics")
        // The item's id, name and category value come first, then the same three publication
        // fields and placeholders that trackViewItemList writes. The line therefore always has six
        // values after "view_item", separated by single spaces.
        StringBuilder("view_item ").append(item.id).append(' ').append(item.name).append(' ').append(item.category.value).append(' ')
            .append(publication?.cid ?: "<NO CONTENT_ID>").append(' ').append(publication?.displayCid ?: "<NO CONTENT_NAME>").append(' ')
            .append(publication?.publicationType?.analyticsName ?: "<NO CONTENT_CATEGORY>")
            .toString().let { Logger.log(it) }
    }

    /**
     * Add to Cart
     */

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, publication: Publication?) {
        Logger.setTag("Analytics")
        // The line holds the item fields, then price and discount rounded by "%.2f", then the
        // publication fields. For example, price 9.99, currency "USD", quantity 1 and discount 0.0
        // put "9.99 USD 1 0.00" between the category and the publication id. Both formatted
        // numbers follow the default locale, as in trackEcommercePurchase.
        StringBuilder("add_to_cart ").append(item.id).append(' ').append(item.name).append(' ').append(item.category.value).append(' ')
            .append("%.2f".format(item.price)).append(' ').append(item.currency).append(' ').append(item.quantity).append(' ').append("%.2f".format(item.discount)).append(' ')
            .append(publication?.cid ?: "<NO CONTENT_ID>").append(' ').append(publication?.displayCid ?: "<NO CONTENT_NAME>").append(' ')
            .append(publication?.publicationType?.analyticsName ?: "<NO CONTENT_CATEGORY>")
            .toString().let { Logger.log(it) }
    }


    override fun trackBanner(card: AnalyticsEvents.CardType, action: AnalyticsEvents.CardAction, context: AnalyticsEvents.CardContext) {
        Logger.setTag("Analytics")
        // Here context is an AnalyticsEvents.CardContext, not an Android context. Card, action and
        // context are each written through their value property.
        StringBuilder("PR_Banner ").append(card.value).append(' ').append(action.value).append(' ').append(context.value)
            .toString().let { Logger.log(it) }
    }

    // The activity is not used. The hotspot id and industry are read from
    // mirovikController.account on each call, so the line reflects the account values at tap time.
    override fun requestPermission(activity: Activity, listPosition: Int, title: String) {
        // Empty hotspot values are reported as "0"
        val hotspotId = mirovikController.account.mirovikId
        // A null or empty mirovikId both give "0", and any other string is written unchanged.
        val hotspot = if (!hotspotId.isNullOrEmpty()) hotspotId else "0"
        val industry = mirovikController.account.mirovikIndustry
        val industryName = if (!industry.isNullOrEmpty()) industry else "0"

        Logger.setTag("Analytics")
        // For example, title "Weekly", listPosition 3, an empty id and a null industry give
        // "PR_SponsorPDF_tap_Carousel for Weekly, listPosition=3, hotspotId=0, industry=0 ",
        // including the final space.
        StringBuilder("PR_SponsorPDF_tap_Carousel for ")
            .append(title)
            .append(", listPosition=")
            .append(listPosition)
            .append(", hotspotId=")
            .append(hotspot)
            .append(", industry=")
            .append(industryName)
            .append(' ')
            .toString()
            .let { Logger.log(it) }
    }

    // Builds the same line as requestPermission, with the event name
    // PR_SponsorPDF_tap_WelcomeMessage and the same "0" fallbacks. A change to the hotspot or
    // industry handling has to be made in both methods to keep the two events in the same format.
    override fun onPermissionResult(listPosition: Int, title: String) {
        // Empty hotspot values are reported as "0"
        val hotspotId = mirovikController.account.mirovikId
        val hotspot = if (!hotspotId.isNullOrEmpty()) hotspotId else "0"
        val industry = mirovikController.account.mirovikIndustry
        val industryName = if (!industry.isNullOrEmpty()) industry else "0"

        Logger.setTag("Analytics")
        StringBuilder("PR_SponsorPDF_tap_WelcomeMessage for ")
            .append(title)
            .append(", listPosition=")
            .append(listPosition)
            .append(", hotspotId=")
            .append(hotspot)
            .append(", industry=")
            .append(industryName)
            .append(' ')
            .toString()
            .let { Logger.log(it) }
    }

    override fun trackIssueEvent(item: MyLibraryItem?) {
        // This event doesn't go through Logger here. The possibly null item is passed unchanged to
        // the AnalyticsEvents default.
        super<AnalyticsEvents>.trackIssueEvent(item)
    }

    override fun trackSubscribeToReadButton(copy: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_UI_SubscribeToReadButton $copy")
    }

    override fun trackAutoDownloadSwitched(newspaper: Publication, autoDownloadEnabled: Boolean) {
        Logger.setTag("Analytics")
        // The Boolean is appended as true or false. For example, enabling gives
        // "PR_AutoDownload_Switched <displayCid> true".
        StringBuilder("PR_AutoDownload_Switched ").append(newspaper.displayCid).append(' ').append(autoDownloadEnabled)
            .toString().let { Logger.log(it) }
    }

    override fun trackFavoriteAdded(newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("PR_Favorite_Added ${newspaper.displayCid}")
    }

    /**
     * Share
     */

    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        Logger.setTag("Analytics")
        // content is written through its toString(), not through a value property as in
        // trackBanner. The text therefore depends on how ShareContent renders itself.
        Logger.log("PR_Shared $content $title")
    }

    /**
     * Auto Translation Pair
     */

    override fun trackAutoTranslationPair(enabled: Boolean, to: String, from: String, flowType: AnalyticsEvents.ActionType) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translation_Pair")
    }

    override fun trackAutoTranslationPairRemove(to: String, from: String, flowType: AnalyticsEvents.ActionType) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translation_Pair_Remove")
    }

    override fun trackAutoTranslationPairPopUp(action: AnalyticsEvents.PlanType) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translation_Pair_PopUp")
    }

    override fun trackSourceAndFeed() {
        Logger.setTag("Analytics")
        Logger.log("PR_SourceAndFeed")
    }

    override fun trackSearchScreen(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
        Logger.setTag("Analytics")
        // term comes before "on", and contextName is written through its toString(). An empty term
        // leaves two spaces between "screen_PR_Search" and "on".
        Logger.log("screen_PR_Search $term on $contextName")
    }
    override fun trackCommentsScreen(context: Activity, article: Article) {
        Logger.setTag("Analytics")
        // The slug matches the one logged by trackArticleTextScreen, so a comments screen can be
        // tied to the article screen that led to it.
        Logger.log("screen_PR_Comments ${article.buildSlug()}")
    }


    override fun trackSignUpScreen() {
        Logger.setTag("Analytics")
        Logger.log("screen_auth_sign_up")
    }

    // The activity is not used, and the line is the fixed "screen_auth_sign_in", unlike the
    // PR-prefixed screens above.
    override fun trackSignInScreen(context: Activity) {
        Logger.setTag("Analytics")
        Logger.log("screen_auth_sign_in")
    }

    override fun trackMainMenuSelection(selection: String) {
        Logger.setTag("Analytics")
        // The selection is written as given. For example, "Library" gives "PR_Main_Menu Library".
        Logger.log("PR_Main_Menu $selection")
    }

    override fun trackAppOpened() {
        Logger.setTag("Analytics")
        Logger.log("app_opened")
    }

    override fun trackIssueDateChanged(age: Int) {
        Logger.setTag("Analytics")
        // age is written as a decimal Int with no range check. For example, 3 gives
        // "PR_Issue_Date_Changed age=3" and -1 gives "age=-1".
        Logger.log("PR_Issue_Date_Changed age=$age")
    }

    /**
     * Purchase
     */

    override fun trackPremiumSubscriptionPurchased() {
        Logger.setTag("Analytics")
        Logger.log("PR_PremiumSubscriptionPurchased")
    }

    override fun trackTrialSubscriptionStarted() {
        Logger.setTag("Analytics")
        Logger.log("PR_TrialSubscriptionStarted")
    }

    override fun trackAllPaymentOptions() {
        Logger.setTag("Analytics")
        Logger.log("PR_All_Payment_Options")
    }

    override fun trackPublicationsTabSelected() {
        Logger.setTag("Analytics")
        // The tab and section events from here down are fixed strings with no arguments, so one
        // call writes exactly one constant line.
        Logger.log("PR_Search_PublicationsTab_Selected")
    }

    override fun trackArticlesTabSelected() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_ArticlesTab_Selected")
    }

    override fun trackInterestsTabSelected() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_InterestsTab_Selected")
    }

    override fun trackBooksTabSelected() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_BooksTab_Selected")
    }

    override fun trackPublicationsSectionOpened() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_PublicationsSection_Opened")
    }

    override fun trackInterestsSectionOpened() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_InterestsSection_Opened")
    }

    override fun trackBooksSectionOpened() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_BooksSection_Opened")
    }

    override fun trackIssueDates(context: FragmentActivity) {
        Logger.setTag("Analytics")
        // The activity is not used, and the fixed name follows the "screen_explore_" prefix shared
        // with trackEditions and the publication details screen.
        Logger.log("screen_explore_issue_dates")
    }

    override fun trackEditions(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_explore_editions")
    }
}
