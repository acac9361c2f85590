package app.config

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import java.util.Locale

/**
 * The build's configuration of the app: which features, screens and integrations it has and how
 * they behave. Each section holds the values for one part of the app; the values here are this
 * build's. Besides, it keeps what depends on the device: the locale and the display.
 */
class AppConfiguration(@JvmField val context: Context) {

    @JvmField
    var debugBuild = false

    /** The app's package, the base of the ids of its notification channels. */
    @JvmField
    val applicationId: String = context.packageName

    /** The locale chosen in the app, null for the device's. */
    @JvmField
    var locale: Locale? = null

    @JvmField
    var isTablet = false

    /** How many issues of one publication the library keeps. */
    var maxIssuesPerCid = 20

    @JvmField
    var displayDisplayMetrics: DisplayMetrics = DisplayMetrics()

    init {
        reset()
    }

    /** Reads the display values again, after the device's configuration changed. */
    fun reset() {
        val resources = context.resources
        displayDisplayMetrics = resources.displayMetrics
        isTablet = resources.configuration.smallestScreenWidthDp >= 600
    }

    /** Applies the chosen locale, or the device's when none is chosen, to the app's resources. */
    fun updateLocale() {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale ?: Locale.getDefault())
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    enum class FeedType { None, Publications, PublicationsRSSFeed }

    enum class HomeFeedType { None, Publications, PublicationsRSSFeed }

    enum class TopNewsMode {
        SINGLE, MULTIPLE, PUBLICATIONS, PUBLICATIONS_AND_RSS, MULTIPLE_RSS,
        MULTIPLE_RSS_ONLY_HAMBURGER, MULTIPLE_RSS_ONLY_TABS
    }

    enum class SubscriptionType { Free, Paid }

    enum class SingleIssueType { None, Purchase }

    enum class HubSortType { Default, Date }

    enum class HeaderIconMode { None, Sticky }

    enum class ButtonTarget { None, About }

    enum class AuthOnStartupMode { Never, Once, EveryTime, EveryDay }

    class Access {
        @JvmField var enabled = true
        @JvmField var restricted = false
    }

    class Account {
        @JvmField var isSignInEnabled = true
        @JvmField var isFullVersion = true
        @JvmField var showExpiredWarning = true
        /**
         * The app shows no account of its own; the expiry dates of its issues are then checked on
         * the device (AccessChecker). On unless a configuration turns it off, so that check stays
         * in force.
         */
        @JvmField var isHidden = true
        /** Where an account without a plan can subscribe on the web; empty for none. */
        @JvmField var subscriptionWebUrl = ""
    }

    class AutoDownloadPrompt {
        /** How often the prompt to turn on auto-download may be shown in all. */
        @JvmField var maxShownTimes = 3
        /** Days to wait before the prompt is shown again. */
        @JvmField var intervalDays = 7
        /** The online-view button; shown on the About screen when its kind is ButtonTarget.About. */
        @JvmField var button = Button()
    }

    /** A configured button: the screen it is shown on, its label and the address it opens. */
    class Button {
        @JvmField var kind = ButtonTarget.None
        @JvmField var label: String? = null
        @JvmField var url: String? = null
    }

    /** The About screen's texts and the address its link button opens. */
    class About {
        @JvmField var title: String? = null
        @JvmField var subtitle: String? = null
        @JvmField var description: String? = null
        @JvmField var footer: String? = null
        @JvmField var url: String? = null
    }

    class Dialogs {
        /** Tell the reader when an opened issue is a limited publication. */
        @JvmField var showLimitedPublications = true
    }

    class AccountSettings {
        @JvmField var isBundlesEnabled = true
        @JvmField var isSubscriptionsEnabled = true
        @JvmField var isExternalSystemsEnabled = false
    }

    class Analytics {
        @JvmField var enabled = false
        @JvmField var trackingId: String? = null
    }

    class AnalyticsConfig {
        @JvmField var comscoreAppId = ""
        @JvmField var customUidEnabled = false
        @JvmField var appsFlyerAppId = ""
        @JvmField var appsFlyerOneLinkDomain = ""
        @JvmField var appsFlyerInviteOneLink = ""
    }

    class Appearance {
        @JvmField var customFontsEnabled = true
    }

    /** The article details screen: whether it shows the page the article is on beside it. */
    class ArticleDetails {
        @JvmField var pagePreviewEnabled = true
    }

    class ArticleFeatures {
        @JvmField var similarEnabled = true
        @JvmField var tagsEnabled = true
        /** Whether articles keep their tags (the sets they belong to) when the feed's filter is on. */
        @JvmField var keepArticleSets = false
    }

    class Toggle(enabled: Boolean = true) {
        @JvmField var enabled = enabled

        /** The same switch, under the name some screens read it by. */
        val isEnabled get() = enabled
    }

    class ArticleTools {
        @JvmField var listening = true
        @JvmField var pageView = true
    }

    class Authentication {
        @JvmField var loginOnStartup = false
        @JvmField var authOnStartupMode = AuthOnStartupMode.Never
        @JvmField var authOnStartupDays = 1
    }

    /** The sign-in service account of the app; empty when the build signs in elsewhere. */
    class Auth0Settings {
        fun clientId(): String = ""
        fun domain(): String = ""
        fun audience(): String = ""
        fun scope(): String = "openid profile email"
    }

    class Authorization {
        @JvmField var isSignInOnly = false
        @JvmField var url = ""
    }

    class BookmarkFeatures {
        @JvmField var bookmarksEnabled = true
    }

    class Bookmarks {
        @JvmField var collectionsEnabled = true
    }

    class Catalog {
        @JvmField var enabled = true
        @JvmField var feedType = FeedType.Publications
        @JvmField var pubHub = true
        @JvmField var sortByOrder = false
        @JvmField var showAll = true
    }

    class CatalogSettings {
        @JvmField var useDefaultOrder = false
    }

    class CommentFeatures {
        @JvmField var commentsEnabled = true
    }

    /** Settings of the tracking integrations. */
    class Config {
        @JvmField var enabled = false
        @JvmField var baseUrl = ""
        @JvmField var compassId = ""
        @JvmField var treasureEndpoint = ""
        @JvmField var treasureDatabase = ""
        @JvmField var treasureTable = ""
        @JvmField var usesServiceUserId = false

        fun getUsesServiceUserId(): Boolean = usesServiceUserId
    }

    class CrashReporting {
        @JvmField var disabled = true
    }

    class CyveVan {
        @JvmField var isEnabled = true
    }

    class Connection {
        /** The app works without the network: web pages are told they are offline. */
        @JvmField var offline = false
    }

    class Debug {
        @JvmField var forceOnline = false
    }

    class DeviceLinks {
        @JvmField var isEnabled = true
        @JvmField var isShared = false
    }

    class Display {
        @JvmField var showImages = true
        @JvmField var useDefaultFont = false
    }

    class FeatureFlags {
        @JvmField var isDisabled = false
        @JvmField var enabled = true
        /** Catalogs of services other than quick-refresh ones are not loaded (CatalogManager). */
        @JvmField var skipCatalogLoading = false
        /** The hotspot button stays hidden. */
        @JvmField var hotspotDisabled = false
    }

    class Features {
        @JvmField var enabled = true
        /** Publications can be added to the user's favorites. */
        @JvmField var favorites = true
        /** The text view of an issue offers the article tools (font, more). */
        @JvmField var textViewTools = true
        @JvmField var booksFilterEnabled = true
        @JvmField var canSeeAsNewspaperOwner = false
        @JvmField var hideDownloadNotifications = false
        @JvmField var locationEnabled = false
        @JvmField var smartLayout = true
        @JvmField var smartLayout2 = false
        @JvmField var titleSearchDisabled = false
        @JvmField var useCatalog = false
        @JvmField var isPaymentEnabled = true
        @JvmField var sponsorshipNotifications = false
        @JvmField var votingEnabled = true
        @JvmField var sharingDisabled = false
        @JvmField var commentsEnabled = true
        @JvmField var bookmarksEnabled = true
        @JvmField var translationEnabled = true
        @JvmField var isStandalone = true
        @JvmField var isSharedLink = false
        @JvmField var exitButton: String? = null
        @JvmField var keepScreenOn = false
        @JvmField var shareHidden = false
        @JvmField var relatedStories = true
        var isSmartFlowEnabled = false
        /** Access comes from the hotspot the device is at, not from an account. */
        @JvmField var isHotspotMode = false
        @JvmField var isSignUpHidden = false
        /** Show a trial account its remaining days before an issue opens. */
        @JvmField var showTrialStatus = true
    }

    class Feed {
        @JvmField var type = FeedType.Publications
    }

    class FeedConfig {
        @JvmField var feedType = FeedType.Publications
        @JvmField var collectionId = ""
        @JvmField var collectionTitle = ""
        @JvmField var sourceId = ""
    }

    class Home {
        @JvmField var homeFeedType = HomeFeedType.Publications
        @JvmField var publicationsEnabled = true
        @JvmField var searchEnabled = true
        @JvmField var tintToolbarLogo = false
        @JvmField var topNewsMode = TopNewsMode.SINGLE
        @JvmField var showSectionHeader = true
    }

    class HomeConfig {
        @JvmField var feedType = FeedType.Publications
        @JvmField var openLatestIssues = false
    }

    class EnabledFlag(isEnabled: Boolean) {
        @JvmField var isEnabled = isEnabled
    }

    class General {
        /** The lite build, without the reading extras such as listening. */
        @JvmField var isLiteMode = false
    }

    class Hub {
        @JvmField var sortType = HubSortType.Default
        @JvmField var allowAllIssues = false
        @JvmField var accessCode = ""
        @JvmField var singleIssueEnabled = false
        @JvmField var singleIssueType = SingleIssueType.None
    }

    class Integrations {
        @JvmField var brazeApiKey = ""
        @JvmField var amplitudeApiKey = ""
        @JvmField var isBarrierEnabled = false
        @JvmField var comscoreC2Param = ""
        @JvmField var appsFlyerApiKey = ""
        @JvmField var treasureDataApiKey = ""
        @JvmField var treasureDataTableName = ""
        @JvmField var gcmTopic = ""
    }

    class LinksData {
        @JvmField var isBookmarkOnly = false
        @JvmField var isMultipleEditionAccess = false
    }

    class Links {
        @JvmField var fairUsageUrl = ""
        @JvmField var privacyUrl = ""
        @JvmField var cookiePolicyUrl = ""
        @JvmField var termsOfUseUrl = ""
    }

    class CustomPage {
        @JvmField var url = ""
    }

    class More {
        @JvmField var accountUrl = ""
        @JvmField val customPage = CustomPage()
    }

    class Navigation {
        @JvmField var isEnabled = true
        @JvmField var exitLabel = ""
    }

    class Network {
        @JvmField var skipWifiConfirm = false
        @JvmField var hotspotEnabled = false
        /** Comment requests go to the articlecomments API (form and JSON bodies) rather than the older query-string calls. */
        @JvmField var newApiEnabled = true
    }

    class PageSets {
        @JvmField var canCreate = true
        @JvmField var canEdit = true
    }

    /** The Piano ID sign-in; it is set up only when both values are non-empty. */
    class Piano {
        @JvmField var appId = ""
        @JvmField var appKey = ""
    }

    class Notifications {
        @JvmField var showBadge = true
    }

    /** The order screen: whether its issue calendar stays hidden. */
    class Order {
        @JvmField var isCalendarHidden = false
    }

    class Payment {
        @JvmField var isLimited = false
        @JvmField var isRestricted = false
        @JvmField var products: List<String> = emptyList()
    }

    class Publications {
        @JvmField var favoritesEnabled = true
        @JvmField var latestIssueMode = false
        @JvmField var isEnabled = true
        /** Tall covers scale to the cell height, at least 70% of the cell wide (TallCoverCell). */
        @JvmField var useWideCoverScaling = false
    }

    class ReadingConfig {
        @JvmField var singleTapZoom = false
        @JvmField var useLocalTts = true
    }

    class ReadingSettings {
        @JvmField var urlTemplate = ""
        /** Article lists lay out one page at a time (SinglePageFitter). */
        @JvmField var singlePage = false
    }

    class RemotelyConfigurableFlags {
        @JvmField var mHibernateFragment = false
    }

    class Screen {
        @JvmField var alwaysOn = false
        @JvmField var liveUpdates = true
    }

    class Settings {
        @JvmField var appName = ""
        @JvmField var collectionsEnabled = true
        @JvmField var defaultCategory: String? = null
        @JvmField var filterDisabled = false
        @JvmField var iconMode = HeaderIconMode.None
        @JvmField var topNewsMode = TopNewsMode.SINGLE
        @JvmField var useUserGuidForBraze = false
        @JvmField var isSyncEnabled = true
        @JvmField var freeIssuesEnabled = false
        @JvmField var titleCentered = false
    }

    class Sharing {
        @JvmField var isShared = false
        @JvmField var showSignIn = true
        @JvmField var showSubscriptions = true
        @JvmField var showMenu = true
    }

    class SocialSettings {
        @JvmField var socialLoginEnabled = false
    }

    class StartConfig {
        @JvmField var mode = 0
    }

    class Startup {
        @JvmField var forceWelcome = false
        @JvmField var skipSplash = false
        /** The least time, in seconds, the start-up (splash) lasts. */
        @JvmField var splashDelay = 0L
    }

    class StorageConfig {
        @JvmField var autoCleanup = 0
    }

    class Subscription {
        @JvmField var isOfferEnabled = false
        @JvmField var mode = SubscriptionType.Paid
    }

    class SubscriptionRules {
        @JvmField var minGraceDays = 0
    }

    class SubscriptionConfig {
        @JvmField var translationIncluded = false
    }

    class TextView {
        @JvmField var headlineSize = 28
        @JvmField var subHeadlineSize = 22
        @JvmField var bylineSize = 14
        @JvmField var bodySize = 18
        @JvmField var scaleStep = 2
        @JvmField var squaredScale = false
        @JvmField var copyingEnabled = true
        @JvmField var listeningEnabled = true
    }

    class Theme {
        @JvmField var isWhiteThemeBaseOnGrayBG = false
    }

    class ThemeConfig {
        @JvmField var defaultTheme = 0
        /** Screens use the current design (dividers between list rows, reworked popups). */
        @JvmField var newDesign = true
    }

    class TopNews {
        @JvmField var topNewsMode = TopNewsMode.SINGLE
    }

    class TrackingConfig {
        @JvmField var isTrackingEnabled = false
    }

    class Welcome {
        @JvmField var skipped = false
    }

    /** What the publisher's restrictions turn off. */
    class Restrictions {
        @JvmField var toolsDisabled = false
    }

    /** Translation of articles; the badge of a translated article opens the translation choices. */
    class Translation {
        @JvmField var enabled = true
        @JvmField var badgeClickable = true
    }

    /** How often a service's catalog is loaded again. */
    class Timing {
        /** The least time between two catalog loads of a service, in milliseconds (a day). */
        @JvmField var intervalMillis = 24 * 60 * 60 * 1000L
    }

    /** Syncing with a hotspot: while on, an active hotspot account keeps the loaded catalog. */
    class Sync {
        @JvmField var enabled = false
    }

    @JvmField val about = About()
    @JvmField val ads = Toggle(false)
    @JvmField val access = Access()
    @JvmField val account = Account()
    @JvmField val accountSettings = AccountSettings()
    @JvmField val analytics = Analytics()
    @JvmField val analyticsConfig = AnalyticsConfig()
    @JvmField val appearance = Appearance()
    @JvmField val articleDetails = ArticleDetails()
    @JvmField val articleFeatures = ArticleFeatures()
    @JvmField val articleSearch = Toggle()
    @JvmField val articleTools = ArticleTools()
    @JvmField val authentication = Authentication()
    @JvmField val authorization = Authorization()
    @JvmField val autoDownloadPrompt = AutoDownloadPrompt()
    @JvmField val billing = Toggle(false)
    @JvmField val bookmarkFeatures = BookmarkFeatures()
    @JvmField val bookmarks = Bookmarks()
    @JvmField val books = Toggle()
    @JvmField val catalog = Catalog()
    @JvmField val catalogSettings = CatalogSettings()
    @JvmField val commentFeatures = CommentFeatures()
    @JvmField val config = Config()
    @JvmField val connection = Connection()
    @JvmField val contentProtection = Toggle(false)
    @JvmField val crashReporting = CrashReporting()
    @JvmField val cyveVan = CyveVan()
    @JvmField val debug = Debug()
    @JvmField val deviceLinks = DeviceLinks()
    @JvmField val dialogs = Dialogs()
    @JvmField val display = Display()
    @JvmField val featureFlags = FeatureFlags()
    @JvmField val flags = featureFlags
    @JvmField val featured = Toggle()
    /** Free issues are offered (and badged) in the catalog. */
    @JvmField var freeIssuesEnabled = false
    @JvmField val features = Features()
    @JvmField val feed = Feed()
    @JvmField val feedConfig = FeedConfig()
    @JvmField val geoLocation = Toggle(false)
    @JvmField val general = General()
    @JvmField val home = Home()

    /** Search: whether it also offers interests (topics) beside publications and stories. */
    class Search {
        @JvmField var interests = false
    }

    @JvmField val search = Search()
    @JvmField val homeConfig = HomeConfig()
    @JvmField val homeFeed = EnabledFlag(true)
    @JvmField val hotSpot = Toggle(false)
    @JvmField val hotspotConfig = EnabledFlag(false)
    @JvmField val hub = Hub()
    @JvmField val integrations = Integrations()
    @JvmField val kym = Toggle(false)
    /** The KyM switch as the library screen reads it: the same one as [kym]. */
    @JvmField val kymConfig = kym
    @JvmField val links = Links()
    @JvmField val linksData = LinksData()
    @JvmField val listening = EnabledFlag(true)
    @JvmField val more = More()
    @JvmField val navigation = Navigation()
    @JvmField val notifications = Notifications()
    @JvmField val onboarding = EnabledFlag(true)
    @JvmField val network = Network()
    @JvmField val newsstand = Toggle(false)
    @JvmField val pageSets = PageSets()
    @JvmField val order = Order()
    @JvmField val payment = Payment()
    @JvmField val piano = Piano()
    @JvmField val publications = Publications()
    @JvmField val purchase = EnabledFlag(false)
    @JvmField val readingConfig = ReadingConfig()
    @JvmField val readingSettings = ReadingSettings()
    @JvmField val remotelyConfigurableFlags = RemotelyConfigurableFlags()
    /** Newspaper ids (cid) whose issues are sample issues. */
    @JvmField var sampleIssues: List<String> = emptyList()
    @JvmField val screen = Screen()
    @JvmField val settings = Settings()
    @JvmField val sharing = Sharing()
    @JvmField val smartFlow = Toggle(false)
    @JvmField val smartFlowConfig = smartFlow
    @JvmField val socialSettings = SocialSettings()
    @JvmField val startConfig = StartConfig()
    @JvmField val startup = Startup()
    @JvmField val storageConfig = StorageConfig()
    @JvmField val subscription = Subscription()
    @JvmField val subscriptionConfig = SubscriptionConfig()
    @JvmField val subscriptionRules = SubscriptionRules()
    @JvmField val textView = TextView()
    @JvmField val theme = Theme()
    @JvmField val themeConfig = ThemeConfig()
    @JvmField val topNews = TopNews()
    @JvmField val trackingConfig = TrackingConfig()
    @JvmField val translation = Translation()
    @JvmField val translationConfig = Toggle()
    @JvmField val welcome = Welcome()
    @JvmField val timing = Timing()
    @JvmField val restrictions = Restrictions()
    @JvmField val sync = Sync()

    private val auth0Settings = Auth0Settings()

    fun auth0Settings(): Auth0Settings = auth0Settings

    companion object {
        /** The name of the app's main preferences file. */
        const val PREFERENCES_NAME = "preferences"
    }
}
