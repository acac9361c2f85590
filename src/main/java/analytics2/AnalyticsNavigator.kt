/*
 * Turns app navigation and reading activity into Google Analytics screen views and "Reading"
 * events for the AnalyticsEvents interface. The constructor creates a Tracker only when analytics
 * is enabled with a non-empty tracking id, and without a tracker every call becomes a no-op.
 * Screen methods build a path and pass it through trackScreen to sendEvent, while reading events
 * go through trackReadingEvent to sendHit. Both senders hold a hit back until the current
 * service's subscription status has loaded, then stamp it with version, subscription key, country
 * and, for a signed-in account, user id and account type. Many overrides have empty bodies and
 * record nothing.
 */
package analytics2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import app.account.SubscriptionState
import app.articlepreview.FunctionConsumer
import app.books.catalog.ReactiveAdapter
import app.catalog3.SubscriptionStatusLoader
import app.config.AppConfiguration
import app.gallery.ServiceProvider
import app.di3.AppContext
import app.layout2.Article
import app.library.MyLibraryItem
import app.settings.dialogs.MirovikController

import analytics.AnalyticsEvents


import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.internal.operators.maybe.MaybeUnsafeCreate

import logging.Logger

import java.util.regex.Pattern

import app.storage.PathUtils

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders.EventBuilder
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder
import com.google.android.gms.analytics.Tracker

import io.reactivex.internal.functions.Functions

/**
 * hotzontConroller supplies the account whose sign-in state, user id and account type fill
 * dimensions 2 and 3 in both senders.
 */
class AnalyticsNavigator(
    context: Context,
    configuration: AppConfiguration,
    val hotzontConroller: MirovikController,
    val serviceName: ServiceManager
) : AnalyticsEvents {
    /**
     * Null when analytics is disabled, the id is missing or empty, or setup threw. Every send path
     * reaches it through a safe call, so null silently drops hits. Only the init block writes it.
     */
    var tracker: Tracker? = null
        private set

    init {
        try {
            val analytics = configuration.analytics
            val trackingId = analytics.trackingId
            // Tracking needs all three: the enabled flag, a non-null id and a non-empty id;
            // otherwise tracker stays null.
            if (analytics.enabled && trackingId != null && trackingId.isNotEmpty()) {
                // newTracker creates and initializes the tracker while holding the manager's
                // monitor.
                val manager = GoogleAnalytics.getInstance(context)
                val newTracker = manager.newTracker(trackingId)
                newTracker.active = true
                tracker = newTracker
            }
        } catch (throwable: Throwable) {
            // Any failure during setup is logged and leaves the navigator usable with tracking
            // switched off, rather than failing construction.
            Logger.instance.error(throwable)
            tracker = null
        }
    }

    /**
     * Sets the screen name both on the tracker, where it persists for later hits from that
     * tracker, and on the screen-view builder, then sends with resolved = false so the
     * subscription check applies. Only exceptions thrown synchronously are logged here; a failure
     * inside a deferred subscription callback happens later, outside this try block.
     */
    fun trackScreen(screenName: String) {
        try {
            tracker?.apply {
                set("&cd", screenName)
                sendEvent(ScreenViewBuilder().apply { set("&cd", screenName) }, resolved = false)
            }
        } catch (throwable: Throwable) {
            Logger.instance.error(throwable)
        }
    }

    /**
     * Builds an event with category "Reading", the given action and label, and a fixed value of 0,
     * e.g. action "Page" with label "12". It goes through sendHit, which may defer it until the
     * subscription status loads.
     */
    fun trackReadingEvent(action: String, label: String) {
        try {
            if (tracker != null) {
                val builder = EventBuilder()
                builder.set("&t", "event")
                builder.set("&ea", action)
                builder.set("&ec", "Reading")
                builder.set("&el", label)
                builder.set("&ev", 0L.toString())
                sendHit(builder, resolved = false)
            }
        } catch (throwable: Throwable) {
            Logger.instance.error(throwable)
        }
    }

    override fun trackWelcomeScreen(context: FragmentActivity) {
        trackScreen("screen_welcome")
    }

    override fun trackSignInScreen(context: Activity) {
        trackScreen("screen_auth_sign_in")
    }

    override fun trackSignupFormEvent() {
        trackScreen("/newsstand/singup")
    }

    override fun trackSignUpScreen() {
        trackScreen("screen_auth_sign_up")
    }

    override fun trackFreeTrialScreen(context: FragmentActivity) {
        trackScreen("screen_free_trial")
    }

    override fun trackExpiredTrialScreen(context: FragmentActivity) {
        trackScreen("screen_expired_free_trial")
    }

    override fun trackSigninFormEvent() {
        trackScreen("/newsstand/authorize")
    }

    override fun trackLatestIssuesScreen(context: FragmentActivity) {
        trackScreen("screen_home_latest_issues")
    }

    override fun trackLatestNewsScreen(context: FragmentActivity) {
        trackScreen("screen_home_latest_news")
    }

    override fun trackDownloadedScreen(context: FragmentActivity) {
        trackScreen("/newsstand/downloaded")
    }

    override fun trackSettingsScreen(section: String) {
        // section is inserted as given, so "Privacy" yields /newsstand/Settings/Privacy.
        trackScreen("/newsstand/Settings/$section")
    }

    override fun trackAccountsScreen() {
        trackScreen("/newsstand/settings/accounts")
    }

    override fun trackCyveVanScreen(context: FragmentActivity) {
        trackScreen("/newsstand/cyvevan")
    }

    override fun trackCatalogScreen(context: FragmentActivity, path: String) {
        trackScreen("/newsstand/publications/$path")
    }

    override fun trackCommentsScreen(context: Activity, article: Article) {
        trackScreen("/newsstand/comments/" + article.buildSlug())
    }

    /**
     * method is not part of the path, so every sign-up reports the same screen.
     */
    override fun trackSignUpEvent(method: String) {
        trackScreen("/newsstand/authorize/successful")
    }

    override fun trackLogin(service: Service, method: String) {
        // The method becomes the last path segment, e.g. "google" yields
        // /newsstand/authorize/google.
        trackScreen("/newsstand/authorize/$method")
    }

    override fun trackListenScreen(newspaper: Publication2) {
        trackScreen("/newsstand/listen/" + newspaper.getDisplayCid())
    }

    override fun trackReplicaScreen(context: Activity, newspaper: MyLibraryItem, tabId: String?) {
        // A null issueInfo makes the slug part the text "null", because string concatenation
        // renders null that way.
        trackScreen("/newsstand/issue/" + newspaper.issueInfo?.newspaperSlug + "/replica")
    }

    override fun trackIssueFlowScreen(context: Activity, newspaper: MyLibraryItem) {
        trackScreen("/newsstand/issue/" + newspaper.issueInfo?.newspaperSlug + "/textview")
    }

    override fun trackReplicaPage(libraryItem: MyLibraryItem?) {
        // Both values come through safe calls, so a null item yields the path
        // /newsstand/read/page/null and the label "null".
        val pageNumber = libraryItem?.currentPage
        val issueSlug = libraryItem?.title
        // With a non-empty title and page 3 the path is /newsstand/read/section//page/3; the title
        // itself never appears in it.
        val section = if (issueSlug.isNullOrEmpty()) "" else "section//"
        trackScreen("/newsstand/read/${section}page/${pageNumber}")
        trackReadingEvent("Page", pageNumber.toString())
    }

    /**
     * Chooses a page path when the article's publication has an issue record and a feed path
     * otherwise, and both cases also send a Reading event. The caption from getCaption(true) ends
     * both paths.
     */
    override fun trackArticleTextScreen(context: FragmentActivity, article: Article) {
        val issueRecord = article.publication?.issueRecord
        val feedUrl = article.getCaption(true)
        if (issueRecord != null) {
            val page = article.thumbnail
            val pageNumber = page.pageNumber
            // sectionName must be non-null here: the !! throws otherwise, and since this method
            // has no try block the exception reaches the caller.
            val sectionSlug = page.sectionName!!
            // A blank section gives an empty segment, so page 5 with caption "/x" traces to
            // /newsstand/read/section/page/5/text/x.
            val section = if (sectionSlug.isBlank()) {
                ""
            } else {
                PathUtils.join('/', sectionSlug)
            }
            trackScreen("/newsstand/read/section/" + section + "page/" + pageNumber + "/text" + feedUrl)
            trackReadingEvent("Text", "pageView")
        } else {
            // The full feed path doubles as the event label, with action "Feed".
            val feedSlug = "/newsstand/read/feed/$feedUrl"
            trackScreen(feedSlug)
            trackReadingEvent("Feed", feedSlug)
        }
    }

    override fun trackSearchScreen(context: FragmentActivity, term: String, contextName: AnalyticsEvents.SearchContext) {
        // The term goes in unchanged, so searching "world news" in a context whose value is "all"
        // yields /newsstand/search/all/world news.
        trackScreen("/newsstand/search/" + contextName.value + "/" + term)
    }

    override fun trackExploreSupplementScreen(context: FragmentActivity) {
        trackScreen("screen_explore_supplement_screen")
    }

    override fun trackIssueOrderScreen(context: FragmentActivity, newspaper: Publication2) {
        trackScreen("/newsstand/order/" + newspaper.getDisplayCid())
    }

    override fun trackSplashScreen(context: FragmentActivity) {
        trackScreen("screen_splash")
    }

    override fun trackBookmarksScreen(context: FragmentActivity, collection: Collection) {
        trackScreen("/newsstand/bookmarks/" + collection.id)
    }

    override fun trackPublicationDetailsScreen(context: FragmentActivity) {
        trackScreen("screen_explore_publication_details")
    }

    @SuppressLint("CheckResult")
    fun sendEvent(builder: ScreenViewBuilder, resolved: Boolean) {
        val service = ServiceProvider.getService()
        // Defers only when there is a service whose subscription is still null. With no service at
        // all the hit goes out immediately, without dimensions 4 and 5.
        if (!resolved && service != null && service.subscription == null) {
            // Send once the subscription status has been loaded
            val source = SubscriptionStatusLoader.createSubscriptionStatusObservable(service)
            // The success lambda re-enters sendEvent with resolved = true, which skips this
            // branch, so the hit is sent once and cannot loop. An error goes to RxJava's global
            // error consumer and an empty completion runs an empty action, so in both cases this
            // hit is dropped.
            MaybeUnsafeCreate(source).subscribe(
                MaybeCallbackObserver(
                    ReactiveAdapter({ _: SubscriptionState -> sendEvent(builder, resolved = true) }, 4),
                    Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION
                )
            )
        } else {
            // Dimension 1 gets the app version name and is skipped when that name is empty.
            AppContext.getInstance().generalInfo().versionName.takeIf { it.isNotEmpty() }?.let { version -> builder.setCustomDimension(1, version) }
            // The service is fetched again because after a deferred call its subscription may now
            // be set; if it is still null, dimensions 4 and 5 are left out.
            val currentService = ServiceProvider.getService()
            if (currentService?.subscription != null) {
                val status = currentService.subscription
                if (status != null) {
                    // Dimension 4 holds the plan-product key from formatKey; dimension 5 holds the
                    // country only when one is known.
                    builder.setCustomDimension(4, formatKey(status))
                    val country = status.getCountry()
                    if (country != null) {
                        builder.setCustomDimension(5, country)
                    }
                } else {
                    Logger.instance.run {
                        tag("GA")
                        log("Status is null")
                    }
                }
            }
            // Dimensions 2 and 3 carry the user id and account type only for a signed-in account.
            hotzontConroller.account.apply {
                if (isSignedIn()) {
                    builder.setCustomDimension(2, userId)
                    builder.setCustomDimension(3, accountType.toString())
                }
            }
            // tracker is read at send time, so a null tracker drops the fully built hit.
            tracker?.send(builder.build())
        }
    }

    @SuppressLint("CheckResult")
    fun sendHit(builder: EventBuilder, resolved: Boolean) {
        val service = ServiceProvider.getService()
        if (!resolved && service != null && service.subscription == null) {
            // Send once the subscription status has been loaded
            val source = SubscriptionStatusLoader.createSubscriptionStatusObservable(service)
            MaybeUnsafeCreate(source).subscribe(
                MaybeCallbackObserver(
                    FunctionConsumer({ _: Any? -> sendHit(builder, resolved = true) }, 4),
                    Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION
                )
            )
        } else {
            AppContext.getInstance().generalInfo().versionName.takeIf { it.isNotEmpty() }?.let { version -> builder.setCustomDimension(1, version) }
            val currentService = ServiceProvider.getService()
            if (currentService?.subscription != null) {
                val status = currentService.subscription
                if (status != null) {
                    builder.setCustomDimension(4, formatKey(status))
                    val country = status.getCountry()
                    if (country != null) {
                        builder.setCustomDimension(5, country)
                    }
                } else {
                    Logger.instance.run {
                        tag("GA")
                        log("Status is null")
                    }
                }
            }
            hotzontConroller.account.apply {
                if (isSignedIn()) {
                    builder.setCustomDimension(2, userId)
                    builder.setCustomDimension(3, accountType.toString())
                }
            }
            tracker?.send(builder.build())
        }
    }

    /**
     * Each override from here to the companion object has an empty body, so these events reach no
     * tracker through this class.
     */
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

    override fun trackSearchActivated(context: Activity, term: String) {
    }

    override fun ignoreReplica(totalNumberOfPages: MyLibraryItem?) {
    }

    override fun trackFavoriteRemoved(newspaper: Publication2) {
    }

    override fun trackFavoriteAdded(newspaper: Publication2) {
    }

    override fun trackViewItemList(newspaper: Publication2?) {
    }

    override fun trackMainMenuSelection(selection: String) {
    }

    override fun trackThreshold30Articles() {
    }

    override fun trackSourceAndFeed() {
    }

    override fun trackAppOpened() {
    }

    override fun trackPremiumSubscriptionPurchased() {
    }

    override fun trackAutoDownloadSwitched(newspaper: Publication2, isOn: Boolean) {
    }

    override fun trackEmailPermission(permission: String, tag1: Boolean) {
    }

    override fun trackStoriesNavigation(navigationType: String, direction: String, article: Article, thumbnail: Article?, limit: Boolean) {
    }

    override fun trackViewItem(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
    }

    override fun trackShared(content: AnalyticsEvents.ShareContent, title: String) {
    }

    override fun trackAccountDelete(it: Boolean) {
    }

    override fun trackAddToCart(item: AnalyticsEvents.ItemInfo, newspaper: Publication2?) {
    }

    override fun trackEcommercePurchase(stpUnits: Double, currency: String) {
    }

    override fun trackTrialSubscriptionStarted() {
    }

    override fun trackIssueDateChanged(total: Int) {
    }

    override fun trackAutoTranslatedOn(enabled: Boolean) {
    }

    override fun trackAllPaymentOptions() {
    }

    companion object {
        @JvmStatic
        fun formatKey(status: SubscriptionState): String {
            val whitespace = Pattern.compile("\\s")
            val plan = status.planName?.let { whitespace.matcher(it).replaceAll("") }
            return "$plan-${status.productId}"
        }
    }
}
