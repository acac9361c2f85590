/*
 * Sends app analytics to Braze as custom events and keeps the Braze user's identity and custom
 * attributes in step with the app's current service. The constructor starts everything. It runs a
 * background Braze setup task, registers a push-token listener with GcmListener and Firebase
 * Messaging, sets the identity for the current service, and subscribes to EventBus service and
 * account events. Each tracking override does one of three things: nothing, the AnalyticsEvents
 * default, or building a property map for logCustomEvent, which checks the "braze" handler
 * configuration before sending. Attribute writes go through PreferenceWriter, which caches the
 * last sent value in the "BrazeStorage" preferences so Braze is only called when the value
 * changes. Switching Braze users clears that cache, so the new user gets every attribute again.
 */
package analytics2

import analytics.AnalyticsEvents
import analytics.DialogView
import analytics.MainView
import analytics.PermissionView
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import app.analytics.HandlerRegistry
import app.catalog3.ServiceInfoLoader
import app.catalog3.SubscriptionStatusLoader
import app.config.AppConfiguration
import app.events2.AccountSettingChanged
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.gallery.ServiceCallback
import analytics2.ConsumerAdapter
import app.layout2.Article
import app.library.MyLibraryItem
import app.settings.dialogs.MirovikController
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.observable.ObservableFromCallable
import java.util.Date

/**
 * Lint's CheckResult warning is suppressed for the subscribe calls below, whose Disposable results
 * are not kept.
 */
@SuppressLint("CheckResult")
class BrazeAnalytics(
    val context: Context,
    val serviceManager: ServiceManager,
    val mirovikController: MirovikController,
    val configuration: HandlerRegistry,
    val appConfiguration: AppConfiguration
) : AnalyticsEvents, MainView, PermissionView, DialogView {
    /**
     * Every attribute write below reads currentUser through ?.let, so nothing is written while
     * there is no current Braze user.
     */
    val braze = Braze.getInstance(context)
    /**
     * Holds the last value sent for each cached attribute (LinkedServices, HotspotID) plus the
     * userWasChange flag; updateUserIdentity clears it whenever the Braze user is switched.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)

    init {
        // BrazeCallable runs on the io scheduler and its result is handed to BrazeConsumer on the
        // main thread; the constructor goes on without waiting for it.
        ObservableFromCallable(BrazeCallable(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BrazeConsumer)

        // One listener receives token updates through GcmListener and also the current Firebase
        // token fetched once here, wrapped in ServiceCallback so it can serve as the Task's
        // completion listener.
        val pushTokenListener = PushTokenListener(context, preferences)
        GcmListener.listeners.add(pushTokenListener)
        FirebaseMessaging.getInstance().token.addOnCompleteListener(ServiceCallback(pushTokenListener) as OnCompleteListener<String>)

        // Identity is set here only for the service that is current at construction; later changes
        // arrive through the bus subscriptions below.
        serviceManager.getCurrentService()?.let(::updateUserIdentity)

        val bus = EventBus
        // Only ServicePair events whose service is active re-identify the user, while every
        // ServicePair, active or not, re-syncs the linked-service list.
        ObservableFilter(bus.listen(ServicePair::class.java)
        ) { it.service.active }.subscribe { updateUserIdentity(it.service) }
        bus.listen(ServicePair::class.java)
            .subscribe { syncLinkedServices() }
        // Service flag events re-sync linked services only when they are marked isNotify.
        ObservableFilter(bus.listen(ServiceFlagEvent::class.java)
        ) { it.isNotify }.subscribe { syncLinkedServices() }
        // An account setting change re-runs the whole identity update for the event's service, not
        // just the linked-services sync.
        bus.listen(AccountSettingChanged::class.java)
            .subscribe { updateUserIdentity(it.service) }
        // The mirovik supplies the HotspotID and industry values used by the sponsor and replica
        // events.
        mirovikController.subscribe(ConsumerAdapter(3, this))
    }

    /**
     * Sends the names of all services from the ServiceManager as the LinkedServices array
     * attribute. The comma-joined names are the cache key: with services A and B the stored string
     * is "A,B", so the array is resent only when a name or the order changes. Nothing is stored or
     * sent while Braze has no current user.
     */
    fun syncLinkedServices() {
        braze.currentUser?.let {
            val services = serviceManager.getServices()
            val valueString = services.map { it.getName() }.joinToString(","){ it }
            val valueArray = services.map { it.getName() }.toTypedArray()
            PreferenceWriter.saveIfChanged(preferences, "LinkedServices", valueString) {
                it.setCustomAttributeArray("LinkedServices", valueArray)
            }
        }
    }

    /** The Braze user's hotspot attribute follows the device's hotspot ("0" when it is at none). */
    fun updateHotspot(account: hotspot.Account) {
        // The value is cached under the HotspotID key, so repeated calls with the same account do
        // not reach Braze; after a Braze user switch the key has been cleared, so the next call
        // resends it even if unchanged.
        braze.currentUser?.let { user ->
            val hotspotID = account.mirovikId?.takeIf { it.isNotEmpty() } ?: "0"
            PreferenceWriter.saveIfChanged(preferences, "HotspotID", hotspotID) {
                user.setCustomUserAttribute("HotspotID", hotspotID)
            }
        }
    }

    /**
     * Chooses the Braze user id by the useUserGuidForBraze setting: the service's user GUID, or
     * its userId converted to a string. The Braze user is switched only when the id is non-null,
     * differs from the current Braze user id, and either the service is authorized or a switch has
     * happened before (the userWasChange flag). Until the first authorized switch sets that flag,
     * an unauthorized service never replaces the Braze user. Afterwards it re-syncs linked
     * services and starts the two asynchronous subscription loads for whichever Braze user is then
     * current.
     */
    fun updateUserIdentity(service: Service){
        val userId = with (appConfiguration){
            if (settings.useUserGuidForBraze){
                service.getUserGuid()
            } else {
               service.userId.toString()
            }
        }
        val userIdChanged = service.isAuthorized() || preferences.getBoolean("userWasChange", false)

        val currentUser = braze.currentUser

        if (userId != null && ((currentUser?.userId != userId) && userIdChanged)) {
            braze.changeUser(userId)
            // Clearing wipes the cached attribute values so saveIfChanged resends them to the new
            // user. userWasChange is written back after the clear so it survives, which lets later
            // unauthorized services switch the user too.
            preferences.edit {
                clear()
                putBoolean("userWasChange", true)
            }
        }

        syncLinkedServices()

        // Both handlers are constructed with the Braze user captured at this point. The
        // service-info result is observed on the main thread, while the subscription-status stream
        // is subscribed with no scheduler change.
        braze.currentUser?.let { brazeUser ->
            ServiceInfoLoader.loadAsync(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubscriptionStatusHandler(this,
                    brazeUser
                ))
            SubscriptionStatusLoader.getSubscriptionStatusAsync(service)
                .subscribe(ServiceStatusHandler(this,
                    brazeUser
                ))
        }
    }

    override fun showOffline() {
        logCustomEvent("PR_SearchBookTabClick", null)
    }

    override fun trackSingleIssuePurchased() {
        // nop
    }

    /**
     * Overrides that call super<AnalyticsEvents> leave the event to the interface's default body,
     * and those marked nop send nothing to Braze.
     */
    override fun trackAutoTranslationPairPopUp(logPlansEvent: AnalyticsEvents.PlanType) {
        super<AnalyticsEvents>.trackAutoTranslationPairPopUp(logPlansEvent)
    }

    override fun hideOffline() {
        // nop
    }

    override fun trackAutoTranslatedOn(offline: Boolean) {
        // nop
    }

    override fun trackEmailPermission(permission: String, granted: Boolean) {
        // nop
    }

    override fun showDialog() {
        logCustomEvent("PR_SearchBookSeeAllClick", null)
    }

    override fun dismissDialog() {
        // nop
    }

    override fun trackLogin(service: Service, method: String) {
        val properties = hashMapOf(
            Pair("method", method),
            Pair("service", service.getName())
        )

        logCustomEvent(
            "PR_Signed_In",
            properties
        )
    }

    override fun trackSigninFormEvent() {
        logCustomEvent("PR_Signin_Form", null)
    }

    override fun trackSignupFormEvent() {
        logCustomEvent("PR_Signup_Form", null)
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        logCustomEvent("PR_Catalog", hashMapOf(Pair("path", path)))
    }

    override fun trackSignUpEvent(method: String) {
        val properties = hashMapOf(
            Pair("method", method)
        )
        logCustomEvent(
            "PR_Signed_Up",
            properties
        )
    }

    override fun trackPaymentRestore(key: String, value: String) {
        super<AnalyticsEvents>.trackPaymentRestore(key, value)
    }

    override fun setLoading(loading: Boolean) {
        // nop
    }

    override fun trackBundleSubscriptionPurchased() {
        // nop
    }

    override fun showEmptyState() {
        // nop
    }

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        // nop
    }

    override fun showRetry() {
        // nop
    }

    override fun hideRetry() {
        // nop
    }

    /**
     * Sends the issue slug, the article's date string and its caption text; a missing publication,
     * slug or caption each becomes "", so title and headline are never null.
     */
    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {

        val publicationArticle = article.publication
        // The newspaper slug of the article's issue is used, and "" when the article has no
        // issue.
        val slug = if (publicationArticle != null) {
            publicationArticle.getNewspaperSlug() ?: ""
        } else {
            ""
        }
        val properties = hashMapOf(
            Pair("title", slug),
            Pair("date", article.getDateString()),
            Pair("headline", article.getCaption(true)?.text ?: "")
        )
        logCustomEvent(
            "PR_Article_Text",
            properties
        )
    }

    /**
     * Builds the same three properties as trackArticleTextScreen, but logs them as PR_Comments.
     */
    override fun trackCommentsScreen(context: android.app.Activity, article: Article) {

        val publicationArticle = article.publication

        val slug = if (publicationArticle != null) {
            publicationArticle.getNewspaperSlug() ?: ""
        } else {
            ""
        }
        val properties = hashMapOf(
            Pair("title", slug),
            Pair("date", article.getDateString()),
            Pair("headline", article.getCaption(true)?.text ?: "")
        )
        logCustomEvent(
            "PR_Comments",
            properties
        )
    }

    override fun ignoreEvent() {
        // nop
    }

    override fun trackMainMenuSelection(selection: String) {
        val properties = hashMapOf(
            Pair("selection", selection),
        )
        logCustomEvent(
            "PR_Main_Menu",
            properties
        )
    }

    /**
     * The list position arrives here as requestCode and is sent as a string, so 2 becomes "2"; the
     * title is passed through unchanged.
     */
    override fun requestPermission(activity: Activity, requestCode: Int, title: String) {
        // Missing or empty mirovik values are sent as "0", so these properties are never blank.
        var hotspotID = mirovikController.account.mirovikId
        var industry = mirovikController.account.mirovikIndustry
        if (hotspotID ==null || hotspotID.isEmpty()) {
            hotspotID = "0"
        }
        if (industry==null || industry.isEmpty()){
            industry = "0"
        }
        val properties = hashMapOf(
            Pair("Title", title),
            Pair("ListPosition", requestCode.toString()),
            Pair("HotspotID", hotspotID),
            Pair("industry", industry)
        )
        logCustomEvent(
            "PR_Sponsor_tap_Carousel",
            properties
        )
    }

    /**
     * Uses the same "0" fallback for hotspot and industry as requestPermission, with position sent
     * as ListPosition under the welcome-message sponsor event.
     */
    override fun onPermissionResult(position: Int, title: String) {
        var hotspotID = mirovikController.account.mirovikId
        var industry = mirovikController.account.mirovikIndustry
        if (hotspotID ==null || hotspotID.isEmpty()) {
            hotspotID = "0"
        }
        if (industry==null || industry.isEmpty()){
            industry = "0"
        }
        val properties = hashMapOf(
            Pair("Title", title),
            Pair("ListPosition", position.toString()),
            Pair("HotspotID", hotspotID),
            Pair("industry", industry)
        )
        logCustomEvent(
            "PR_Sponsor_tap_WelcomeMessage",
            properties
        )
    }

    override fun showWelcome() {
        // nop
    }

    /**
     * The book id is sent as a string, with author and title as given; showError sends the same
     * three properties under PR_Book_Order.
     */
    override fun showLink(id: Int, bookAuthor: String, bookTitle: String) {
        val properties = hashMapOf(
            Pair("bookid", id.toString()),
            Pair("bookauthor", bookAuthor),
            Pair("booktitle", bookTitle)
        )
        logCustomEvent(
            "PR_Book_Read",
            properties
        )
    }

    override fun showError(id: Int, bookAuthor: String, bookTitle: String) {
        val properties = hashMapOf(
            Pair("bookid", id.toString()),
            Pair("bookauthor", bookAuthor),
            Pair("booktitle", bookTitle)
        )
        logCustomEvent(
            "PR_Book_Order",
            properties
        )
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
        // nop
    }

    override fun setEnabled(enabled: Boolean) {
        // nop
    }

    override fun dismiss() {
        logCustomEvent(
            "PR_BookLimitMessage",
            null
        )
    }

    /**
     * scope is the value property of the search context, sent alongside the raw term.
     */
    override fun trackSearchScreen(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsEvents.SearchContext
    ) {
        val properties = hashMapOf(
            Pair("term", term),
            Pair("scope", contextName.value)
        )
        logCustomEvent(
            "PR_Search",
            properties
        )
    }

    override fun trackThreshold10Articles() {
        // nop
    }

    /**
     * Each of the three card enums is sent by its value property.
     */
    override fun trackBanner(
        card: AnalyticsEvents.CardType,
        action: AnalyticsEvents.CardAction,
        context: AnalyticsEvents.CardContext
    ) {
        val properties = hashMapOf(
            Pair("card", card.value),
            Pair("action", action.value),
            Pair("context", context.value)
        )
        logCustomEvent(
            "PR_Banner",
            properties
        )
    }

    override fun scrollToTop() {
        // nop
    }

    override fun trackTranslate(from: String, to: String) {
        val properties = hashMapOf(
            Pair("from", from),
            Pair("to", to)
        )
        logCustomEvent(
            "PR_Translate",
            properties
        )
    }

    override fun trackTranslatedIssue(
        name: String,
        logLabel: String,
        article: String,
        page: String
    ) {
        super<AnalyticsEvents>.trackTranslatedIssue(name, logLabel, article, page)
    }

    override fun trackAutoTranslationPair(
        landingFlow: Boolean,
        logLabel: String,
        url: String,
        actionType: AnalyticsEvents.ActionType
    ) {
        super<AnalyticsEvents>.trackAutoTranslationPair(landingFlow, logLabel, url, actionType)
    }

    override fun trackAutoTranslationPairRemove(
        logLabel: String,
        logLabel1: String,
        actionType: AnalyticsEvents.ActionType
    ) {
        super<AnalyticsEvents>.trackAutoTranslationPairRemove(logLabel, logLabel1, actionType)
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
        // nop
    }

    override fun trackSubscribeToReadButton(logLabel: String) {
        super<AnalyticsEvents>.trackSubscribeToReadButton(logLabel)
    }

    override fun trackIssueEvent(libraryItem: MyLibraryItem?) {
        super<AnalyticsEvents>.trackIssueEvent(libraryItem)
    }

    override fun trackStoriesNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        nextArticle: Article?,
        isMagazine: Boolean
    ) {
        // nop
    }

    override fun trackAppOpened() {
        // nop
    }

    override fun trackSplashScreen(context: FragmentActivity) {
        // nop
    }

    override fun trackThreshold10IssuesOpen() {
        // nop
    }

    override fun ignoreReplica(libraryItem: MyLibraryItem?) {
        // nop
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        val properties = hashMapOf(
            Pair("label", collection.name)
        )
        logCustomEvent(
            "PR_Bookmarks",
            properties
        )
    }

    override fun trackBookmarkAdded(article: Article) {
        // The bookmark event of the other trackers, with their title/action keys.
        val properties = hashMapOf(
            Pair("title", article.buildSlug()),
            Pair("action", "added")
        )
        logCustomEvent(
            "PR_Bookmark_Changed",
            properties
        )
    }

    /**
     * Both values may be null here, when there is no issue info or no publication type;
     * logCustomEvent then sends that property as an empty string.
     */
    override fun trackIssueFlowScreen(context: android.app.Activity, newspaper: MyLibraryItem) {
        val properties = hashMapOf(
            Pair("title", newspaper.issueInfo?.newspaperSlug),
            Pair("type", newspaper.publicationType?.toString())
        )
        logCustomEvent(
            "PR_Issue_Flow",
            properties
        )
    }

    override fun trackSettingsScreen(section: String) {
        val properties = hashMapOf(
            Pair("section", section)
        )
        logCustomEvent(
            "PR_Settings",
            properties
        )
    }

    /**
     * action is "added" when auto-download was switched on and "removed" when it was switched off.
     */
    override fun trackAutoDownloadSwitched(newspaper: Publication2, active: Boolean) {
        val properties = hashMapOf(
            Pair("title", newspaper.getDisplayCid()),
            Pair("action", if (active) "added" else "removed")
        )
        logCustomEvent(
            "PR_AutoDownload_Switched",
            properties
        )
    }

    override fun trackSearchActivated(context: android.app.Activity, term: String) {
        val properties = hashMapOf(
            Pair("term", term)
        )
        logCustomEvent(
            "PR_Search_Activated",
            properties
        )
    }

    override fun trackSearchDropdownClicked(
        context: android.app.Activity,
        type: String,
        term: String
    ) {
        val properties = hashMapOf(
            Pair("term", term),
            Pair("type", type)
        )
        logCustomEvent(
            "PR_Search_Dropdown_Clicked",
            properties
        )
    }

    override fun trackListenScreen(newspaper: Publication2) {
        val properties = hashMapOf(
            Pair("title", newspaper.getDisplayCid()),
            Pair("date", newspaper.issueDate.toString())
        )
        logCustomEvent(
            "PR_Listen",
            properties
        )
    }

    override fun trackReplicaScreen(
        context: android.app.Activity,
        newspaper: MyLibraryItem,
        origin: String?
    ) {
        var hotspotID = mirovikController.account.mirovikId
        var industry = mirovikController.account.mirovikIndustry

        if (hotspotID ==null || hotspotID.isEmpty()) {
            hotspotID = "0"
        }
        if (industry==null || industry.isEmpty()){
            industry = "0"
        }
        // For documents the title is the mirovik name, "-", then the document title. It tests the
        // raw hotspotId, not the "0" substitute above, so with no hotspot a document titled "Menu"
        // is sent as "-Menu". Other publication types use the newspaper slug.
        val properties = hashMapOf(
            Pair(
                "title",
                when (newspaper.publicationType) {
                    Publication2.PublicationType.Document -> {
                        (if (mirovikController.account.mirovikId.isNullOrEmpty()) "" else mirovikController.account.mirovikName) + "-" + newspaper.title
                    }

                    else -> newspaper.issueInfo?.newspaperSlug ?: ""
                }
            ),
            Pair("type", newspaper.publicationType?.toString()),
            Pair("hotspotID", hotspotID),
            Pair("industry", industry)
        )
        logCustomEvent(
            "PR_Replica",
            properties
        )
    }

    /**
     * content uses the enum constant's name, unlike the card events, which send a value property.
     */
    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
        val properties = hashMapOf(
            Pair("content", content.name),
            Pair("title", title)
        )
        logCustomEvent(
            "PR_Shared",
            properties
        )
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
        logCustomEvent(
            "PR_Downloaded",
            null
        )
    }

    /**
     * price stays a Double in the sent properties, because logCustomEvent adds Double values with
     * their type; currency is sent as a string.
     */
    override fun trackEcommercePurchase(price: Double, currency: String) {
        val properties = hashMapOf(
            Pair("currency", currency),
            Pair("price", price)
        )
        logCustomEvent(
            "PR_Paid",
            properties
        )
    }

    override fun trackFavoriteAdded(newspaper: Publication2) {
        val properties = hashMapOf(
            Pair("title", newspaper.getDisplayCid())
        )
        logCustomEvent(
            "PR_Favorite_Added",
            properties
        )
    }

    override fun trackFavoriteRemoved(newspaper: Publication2) {
        val properties = hashMapOf(
            Pair("title", newspaper.getDisplayCid())
        )
        logCustomEvent(
            "PR_Favorite_Removed",
            properties
        )
    }

    /**
     * result is sent as a Boolean property, true when the deletion succeeded.
     */
    override fun trackAccountDelete(success: Boolean) {
        val properties = hashMapOf(
            Pair("result", success)
        )
        logCustomEvent(
            "PR_Account_Delete",
            properties
        )
    }

    override fun trackAccountsScreen() {
        logCustomEvent(
            "PR_Accounts",
            null
        )
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
        logCustomEvent(
            "PR_Hotspot_Map",
            null
        )
    }

    override fun trackThreshold30Articles() {
        // nop
    }

    override fun trackSourceAndFeed() {
        // nop
    }

    override fun trackSignUpScreen() {
        // nop
    }

    override fun trackPremiumSubscriptionPurchased() {
        // nop
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
        // nop
    }

    override fun trackReplicaPage(libraryItem: MyLibraryItem?) {
        // nop
    }

    override fun trackSignInScreen(context: Activity) {
        // nop
    }

    override fun setItemChecked(position: Int, checked: Boolean) {
        // nop
    }

    override fun setVisible(active: Boolean) {
        // nop
    }

    /**
     * When publication is null every property is null and is sent as an empty string;
     * trackViewItem below logs the same event name with item fields added.
     */
    override fun trackViewItemList(publication: Publication2?) {
        val properties = hashMapOf(
            Pair("content_id", publication?.cid),
            Pair("content_name", publication?.getDisplayCid()),
            Pair("content_category", publication?.publicationType?.getAnalyticsName())
        )
        logCustomEvent(
            "PR_Payment_Options",
            properties
        )
    }

    override fun trackAddToCart(
        item: AnalyticsEvents.ItemInfo, publication: Publication2?
    ) {
        // Money amounts are formatted to two decimals as strings, so price 4.5 becomes "4.50", and
        // quantity is sent as its integer string; the content fields come from the optional
        // publication as in trackViewItemList.
        val properties = hashMapOf(
            Pair("item_id", item.id),
            Pair("item_name", item.name),
            Pair("item_category", item.category.value),
            Pair("price", "%.2f".format(item.price)),
            Pair("currency", item.currency),
            Pair("quantity", item.quantity.toString()),
            Pair("value", "%.2f".format(item.value)),
            Pair("content_id", publication?.cid),
            Pair("content_name", publication?.getDisplayCid()),
            Pair("content_category", publication?.publicationType?.getAnalyticsName())
        )
        logCustomEvent(
            "PR_Payment_Selected",
            properties
        )
    }

    override fun trackViewItem(
        item: AnalyticsEvents.ItemInfo,
        publication: Publication2?
    ) {
        val properties = hashMapOf(
            Pair("item_id", item.id),
            Pair("item_name", item.name),
            Pair("item_category", item.category.value),
            Pair("content_id", publication?.cid),
            Pair("content_name", publication?.getDisplayCid()),
            Pair("content_category", publication?.publicationType?.getAnalyticsName())
        )
        logCustomEvent(
            "PR_Payment_Options",
            properties
        )
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
        val properties = hashMapOf(
            Pair("title", newspaper.getDisplayCid()),
            Pair("type", newspaper.publicationType?.toString())
        )
        logCustomEvent(
            "PR_Issue_Order",
            properties
        )
    }

    override fun trackAllPaymentOptions() {
        logCustomEvent(
            "PR_All_Payment_Options",
            null
        )
    }

    /**
     * age is the selected position as a string, so position 3 is sent as "3".
     */
    override fun trackIssueDateChanged(selectedPosition: Int) {
        val properties = hashMapOf(
            Pair("age", "$selectedPosition")
        )
        logCustomEvent(
            "PR_Issue_Date_Changed",
            properties
        )
    }

    override fun trackTrialSubscriptionStarted() {
        // nop
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
        // nop
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
        // nop
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
        // nop
    }

    override fun reloadPage() {
        // nop
    }

    override fun setRefreshing(boolean: Boolean) {
        logCustomEvent("PR_SearchBookClick", null)
    }

    /**
     * Stateless holder for saveIfChanged, which every cached attribute write in this class goes
     * through.
     */
    class PreferenceWriter {
        companion object {
            /**
             * Writes value under propertyName and runs closure only when it differs from the
             * stored string. A null value matches a missing key, so with nothing stored and a null
             * value neither the write nor the closure happens. The preference is updated before
             * the closure runs, so if the closure throws, the new value is already stored and the
             * same value will not trigger it again.
             */
            fun saveIfChanged(
                storage: SharedPreferences,
                propertyName: String,
                value: String?,
                closure: () -> Unit
            ) {
                val query = { storage.getString(propertyName, null) }
                if (query() != value) {
                    storage.edit {
                        putString(propertyName, value)
                    }
                    closure()
                }
            }
        }
    }

    /**
     * Whether to send depends on the "braze" entry of the handler configuration: a per-event
     * setting wins, with no setting for this event the entry's defaultEnabled applies, and with no
     * braze entry at all the event is sent. Properties are converted one by one: String, Int,
     * Boolean, Double, Long and Date keep their type, anything else is sent as its toString, and
     * null as "". A null map sends the event with no properties.
     */
    fun logCustomEvent(
        eventName: String,
        map: HashMap<String, *>?
    ) {
        var isEnabled = false
        val defaultConfig = configuration.entries["braze"]
        // The let block ends in an assignment, so it yields Unit rather than null, and the run
        // fallback happens only when no per-event config exists.
        configuration.entries["braze"]?.events?.get(eventName)?.let {
            isEnabled = it.isEnabled
        } ?: run {
            isEnabled = defaultConfig?.defaultEnabled ?: true
        }
        if (isEnabled) {
            val params = map?.let {
                BrazeProperties().apply {
                    it.forEach { (key, value) ->
                        when(value) {
                            is String -> addProperty(key, value)
                            is Int -> addProperty(key, value)
                            is Boolean -> addProperty(key, value)
                            is Double -> addProperty(key, value)
                            is Long -> addProperty(key, value)
                            is Date -> addProperty(key, value)
                            else -> addProperty(key, (value ?: "").toString())
                        }
                    }
                }
            }
            braze.logCustomEvent(eventName, params)
        }
    }
}
