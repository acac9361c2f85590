package app.config

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.text.TextUtils
import display.DensityUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.di3.AppContext
import app.events.TimeUtils
import app.events2.IxnoTorEvent
import app.pageslider.thumbs.PreferenceWriter
import reader.LineHeight
import reader.TextAlignment
import logging.Logger
import java.io.File
import app.account.StorageUtils
import com.evsanor.pressreader.android.core.Service
import translation.TranslationPair
import bus.EventBus

/**
 * Provides access to quick app settings
 */
class AppSettings(private val context: Context, val config: AppConfiguration, private val appState: GeneralInfo) {
    /**
     * Four separate preference files; per-issue view modes go to viewPrefs, onboarding and banner
     * state to statePrefs, tip flags to tipsPrefs.
     */
    @JvmField val mainPrefs: SharedPreferences
    /** The main preference file under the name most callers read it by. */
    @JvmField val preferences: SharedPreferences
    private val tipsPrefs: SharedPreferences
    private val viewPrefs: SharedPreferences
    val statePrefs: SharedPreferences
    private val debuggable: Boolean

    var isShowHighlightFullScreen = true
    private var pushId: String? = null
    @JvmField var postponeSleep: Long = 0
    @JvmField var singleTapZoom: Boolean = false
    private var selectedDir: File? = null
    var isShowAccordionAuto: Boolean = false
    val isEinkMode: Boolean
    
    @JvmField var theme: Int = 0
    
    enum class ThemeMode { LIGHT, DARK, SYSTEM }

    init {
        // Debug mode defaults on for a debuggable package or a configured debug build; an explicit
        // "debug_mode" value overrides both.
        debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 || config.debugBuild
        mainPrefs = context.getSharedPreferences(AppConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences = mainPrefs
        tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE)
        viewPrefs = context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE)
        statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE)
        isShowHighlightFullScreen = mainPrefs.getBoolean("show_highlight_full_screen", true)
        pushId = mainPrefs.getString("push_id", "")
        postponeSleep = mainPrefs.getLong("postpone_sleep", 300000)
        singleTapZoom = mainPrefs.getBoolean("single_tap_zoom", config.readingConfig.singleTapZoom)
        val dirPath = mainPrefs.getString("selected_dir", "")
        // An empty stored path means no directory was chosen, giving null rather than File("").
        selectedDir = if (TextUtils.isEmpty(dirPath)) null else File(dirPath)
        isShowAccordionAuto = mainPrefs.getBoolean("show_accordion_auto", SHOW_ACCORDION_DEFAULT)
        theme = mainPrefs.getInt("theme", config.themeConfig.defaultTheme)

        // Preload settings
        mainPrefs.getString("books_font_family", "default")
        mainPrefs.getInt("books_font_size", 125)
        mainPrefs.getString("books_reading_mode", "day")
        mainPrefs.getString("books_spread_mode", "auto")
        mainPrefs.getString("books_text_alignment", TextAlignment.LEFT.name)
        mainPrefs.getFloat("books_line_height", LineHeight.MEDIUM.value)

        // Read once at construction; isEinkModeEnabled rereads the preference live and uses this
        // value only as its default.
        isEinkMode = mainPrefs.getBoolean("eink_mode", false)
    }

    /** The reader's own choice to have articles translated: Settings > Auto-translation's switch ("auto_translation_in_settings", on until turned off). */
    @JvmField val translationEnabled = java.util.concurrent.atomic.AtomicBoolean(mainPrefs.getBoolean("auto_translation_in_settings", true))

    /**
     * Whether the app's navigation bar is on; set from the configuration at start, before init().
     */
    var isNavigationEnabled = true
        private set

    /** The build the settings were made for (version name and code). */
    @JvmField val buildInfo: GeneralInfo = appState

    /** The installed app (its version name), which the start checks read. */
    @JvmField val appInfo: GeneralInfo = appState

    /** The configuration's feature flags. */
    @JvmField val featureFlags: AppConfiguration.FeatureFlags = config.featureFlags

    fun setConfig(navigationEnabled: Boolean) {
        isNavigationEnabled = navigationEnabled
    }

    /**
     * Seeds the settings a first start needs; run once at start.
     */
    fun init() {
        checkOnboardingState()
    }

    /**
     * Set initial values for keys related to onboarding process
     */
    fun checkOnboardingState() {
        val prefs = statePrefs

        // Keys are only seeded when absent, so a value stored earlier is never overwritten. The
        // flag is the inverse of appState.showIntro.
        if (!prefs.contains("need_show_onboarding")) {
            PreferenceWriter.setPreference(prefs, "need_show_onboarding", !appState.showIntro)
        }

        if (!prefs.contains("need_show_onboarding_intro")) {
            setOnboardingIntroNeeded(appState.showIntro)
        }

        updateBannerRotation()
    }

    val autoCleanup: Int
        get() {
            val default = config.storageConfig.autoCleanup
            return mainPrefs.getInt("auto_cleanup", default)
        }

    val autoTranslationPairs: HashSet<TranslationPair>
        get() = statePrefs.getStringSet("auto_translation_pairs", HashSet())!!
            .mapNotNull {
                // Stored as "from-to". An entry that does not split into exactly two parts (e.g.
                // "a-b-c" gives three) is dropped.
                val parts = it.split('-').toTypedArray()
                if (parts.size == 2) {
                    TranslationPair(parts[0], parts[1])
                } else null
            }.toHashSet()

    val localStoreSort: NewspaperFilter.SortType
        get() {
            var order: NewspaperFilter.SortType? = null

            // Fallback chain: stored enum name, then the resource default, then Rate. valueOf
            // throws on an unknown name, which is logged and falls through.
            if (mainPrefs.contains("localstore_sort") && !TextUtils.isEmpty(mainPrefs.getString("localstore_sort", ""))) {
                try {
                    order = NewspaperFilter.SortType.valueOf(mainPrefs.getString("localstore_sort", "")!!)
                } catch (e: Throwable) {
                    Logger.e(e)
                }

            }

            if (order == null) {
                try {
                    val orderStr = context.getString(R.string.local_store_sort_by)
                    order = NewspaperFilter.SortType.valueOf(orderStr)
                } catch (e: Throwable) {
                    Logger.e(e)
                }

            }

            if (order == null) {
                order = NewspaperFilter.SortType.Rate
            }

            return order
        }

    val isOnboardingExperimentEnabled: Boolean
        get() = statePrefs.getBoolean("show_onboarding_experiment_state", false)

    fun getPostponeSleepIndex(): Int {
        for (i in POSTPONE_SLEEP_OPTIONS.indices) {
            // A stored value that is not one of the options falls back to index 0, the system
            // setting.
            if (POSTPONE_SLEEP_OPTIONS[i] == postponeSleep) {
                return i
            }
        }
        return 0
    }

    val postponeSleepLabels: Array<CharSequence?>
        get() {
            val labels = arrayOfNulls<CharSequence>(POSTPONE_SLEEP_OPTIONS.size)

            for (i in POSTPONE_SLEEP_OPTIONS.indices) {
                val value = POSTPONE_SLEEP_OPTIONS[i]
                // 0 means the system timeout. Otherwise, e.g. 15000 ms gives 15 s, labelled in
                // seconds; 120000 ms gives 2 minutes.
                labels[i] = if (value == 0L) {
                    context.getString(R.string.postpone_sleep_system)
                } else {
                    val seconds = value / 1000
                    if (seconds < 60) {
                        context.getString(R.string.seconds, seconds)
                    } else {
                        val minutes = (seconds / 60).toInt()
                        if (minutes == 1) {
                            context.getString(R.string.minutes_one)
                        } else {
                            context.getString(R.string.minutes, minutes)
                        }
                    }
                }
            }

            return labels
        }

    /**
     * Start activity selected by the user
     */
    val userStartActivity: String
        get() {
            val defValue = if (config.startConfig.mode == 0) "Newsfeed" else "MyLibrary"
            val value = mainPrefs.getString("user_start_activity", defValue)

            // Any unrecognised stored value maps to "LocalStore", not to the mode-based default.
            return if (!("Newsfeed" == value || "MyLibrary" == value || "LocalStore" == value || "MyPublications" == value)) {
                "LocalStore"
            } else value!!
        }

    /**
     * Scale level for text views
     */
    val textViewScale: Int
        get() = mainPrefs.getInt("text_view_scale_native", 0)

    /**
     * Array of labels for theme selection
     */
    val themeLabels: Array<CharSequence?>
        get() {
            // Indexed by ThemeMode ordinal, so the size must match the enum's three entries.
            val labels = arrayOfNulls<CharSequence>(3)
            labels[ThemeMode.LIGHT.ordinal] = context.getString(R.string.theme_light)
            labels[ThemeMode.DARK.ordinal] = context.getString(R.string.theme_dark)
            labels[ThemeMode.SYSTEM.ordinal] = context.getString(R.string.theme_system)

            return labels
        }

    val isDebugMode: Boolean
        get() = mainPrefs.getBoolean("debug_mode", debuggable)

    val isEinkModeEnabled: Boolean
        get() = mainPrefs.getBoolean("eink_mode", isEinkMode)

    val isUseLocalTts: Boolean
        get() = mainPrefs.getBoolean("use_local_tts", config.readingConfig.useLocalTts)

    /**
     * Whether Smart Flow mode is in use.
     *
     * @return true if Smart Flow mode is enabled, and false otherwise.
     */
    val isNewArticleView: Boolean
        get() {
            if (config.smartFlowConfig.enabled) {
                // The stored choice only applies when Smart Flow is enabled in config. The
                // resource default is true only for the text "true", ignoring case.
                val defaultFlow = config.context.getString(R.string.smart_flow_default).toBoolean()
                return mainPrefs.getBoolean("new_article_view", defaultFlow)
            }
            return false
        }

    val isOnboardingPassed: Boolean
        get() = statePrefs.getBoolean("is_onboarding_passed", false)

    val isDataAccessWifi: Boolean
        get() = mainPrefs.getBoolean("data_access_wifi", true)

    /** Downloads wait for Wi-Fi: the "data access over Wi-Fi only" setting. */
    fun isWifiOnly(): Boolean = isDataAccessWifi

    /** The same Wi-Fi-only setting, as the delivery worker reads it. */
    val isWifiOnlyDownload: Boolean
        get() = isDataAccessWifi

    /** The storage directory the user chose for downloaded issues; null when none was chosen. */
    val storageDir: File? get() = selectedDir

    /** Full access needs access enabled and not restricted. */
    fun hasFullAccess(): Boolean = config.access.enabled && !config.access.restricted

    /** Whether the screen takes the large layout: a large or extra-large screen. */
    fun isLargeLayout(): Boolean = DensityUtils.screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** Online actions such as voting are restricted by the configured access. */
    fun isRestricted(): Boolean = config.access.restricted

    /** Whether screens are drawn in the current design (see the theme settings of the configuration). */
    fun isNewDesign(): Boolean = config.themeConfig.newDesign

    /**
     * Sign-in is still owed: the app asks for it on start and the current service's user has not
     * signed in (or there is no service yet).
     */
    fun isAuthRequired(): Boolean =
        config.authentication.loginOnStartup &&
            AppContext.getInstance().serviceManager.getCurrentService()?.isAnonymous() != false

    /** Listening works offline when the device's own speech engine is used. */
    fun isOfflineSupported(): Boolean = isUseLocalTts

    /** Search results marked that the user opened a book from them. */
    fun setBookSelected(selected: Boolean) {
        statePrefs.edit().putBoolean("book_selected", selected).apply()
    }

    /** Search results marked that the user opened an interest from them. */
    fun setInterestSelected(selected: Boolean) {
        statePrefs.edit().putBoolean("interest_selected", selected).apply()
    }

    /** List screens center their toolbar title (a setting of the app's configuration). */
    val isTitleCentered: Boolean
        get() = config.settings.titleCentered

    /** The reader hides its radio (listening) tool when the configuration's article tools leave listening out. */
    fun isRadioHidden(): Boolean = !config.articleTools.listening

    /** Whether the welcome screens were gone through once (their finish sets is_onboarding_passed). */
    fun isWelcomeShown(): Boolean = isOnboardingPassed

    /** Whether the chosen theme, or the system's under the system theme, is the dark one. */
    val isDarkMode: Boolean
        get() = when (theme) {
            ThemeMode.DARK.ordinal -> true
            ThemeMode.SYSTEM.ordinal ->
                context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
                    android.content.res.Configuration.UI_MODE_NIGHT_YES
            else -> false
        }

    /**
     * The subscription state of the current service; an empty state, which is not active, while
     * there is no service or its state was not loaded yet.
     */
    val subscription: app.account.SubscriptionState
        get() = AppContext.getInstance().serviceManager.getCurrentService()?.subscriptionState
            ?: app.account.SubscriptionState()

    /**
     * Add missing tips keys to provided list
     *
     * @param missingTips List of missing keys
     * @param requiredTips Array of keys that to check
     */
    fun addMissingKeys(missingTips: MutableList<String>, requiredTips: Array<String>) {
        if (requiredTips.isNotEmpty()) {
            for (tip in requiredTips) {
                // A tip counts as missing until its key is stored as true. Keys already in the
                // list are not added twice.
                if (!missingTips.contains(tip) && !tipsPrefs.getBoolean(tip, false)) {
                    missingTips.add(tip)
                }
            }
        }
    }

    fun isOnboardingFinishedBannerShown(reason: String): Boolean {
        // The reason is appended to the key, so each reason has its own flag.
        val key = "need_show_onboarding_finished_banner" + reason
        return statePrefs.getBoolean(key, false)
    }

    fun removeAutoTranslationPair(pair: TranslationPair) {
        // Malformed entries were already dropped by the getter, so rewriting the set removes them
        // from storage too.
        val pairs = autoTranslationPairs
            .filter { it != pair }
            .map { it.toString() }
            .toHashSet()

        statePrefs.edit().putStringSet("auto_translation_pairs", pairs).apply()
    }

    fun addAutoTranslationPair(pair: TranslationPair) {
        val pairs = autoTranslationPairs.map { it.toString() }.toHashSet()
        pairs.add(pair.toString())
        statePrefs.edit().putStringSet("auto_translation_pairs", pairs).apply()
    }

    /** Whether new issues are downloaded by themselves (the auto-delivery option). */
    fun isAutoDownloadEnabled(): Boolean = mainPrefs.getBoolean("auto_delivery", false)

    /**
     * Method sets auto-delivery option
     *
     * @param enabled Auto-delivery state
     * @param forced Sets the state even when auto delivery was set manually
     */
    fun setIxnoTor(enabled: Boolean, forced: Boolean) {
        val prefs = mainPrefs
        val wasDeliveryEnabled = prefs.getBoolean("auto_delivery", false)
        val statusChanged = wasDeliveryEnabled != enabled

        // A forced call records a manual setting that blocks later unforced calls. An unforced
        // call that gets through clears that mark.
        if (forced || !prefs.getBoolean("auto_delivery_manually", false)) {
            prefs.edit()
                .putBoolean("auto_delivery_manually", forced)
                .putBoolean("auto_delivery", enabled)
                .apply()

            // The event is posted only when the value was actually written and differs from the
            // previous one.
            if (statusChanged) {
                EventBus.instance.post(IxnoTorEvent())
            }
        }
    }

    fun setForceDoublePageMode(cid: String, value: Boolean) {
        val key = "force_double_page_mode_cid" + cid
        val prefs = viewPrefs

        // Turning the mode off removes the per-cid key, so an absent key means off.
        if (value) {
            PreferenceWriter.setPreference(prefs, key, true)
        } else {
            prefs.edit().remove(key).apply()
        }
    }

    /**
     * Sets whether the onboarding intro should be shown
     */
    fun setOnboardingIntroNeeded(needed: Boolean) {
        PreferenceWriter.setPreference(statePrefs, "need_show_onboarding_intro", needed)
    }

    fun setSinglePageMode(cid: String, value: Boolean) {
        val key = "single_page_mode_cid" + cid
        val prefs = viewPrefs

        if (value) {
            PreferenceWriter.setPreference(prefs, key, true)
        } else {
            prefs.edit().remove(key).apply()
        }
    }

    fun setOnboardingExperimentState(experimentState: Boolean) {
        PreferenceWriter.setPreference(statePrefs, "show_onboarding_experiment_state", experimentState)
    }

    /** Whether the More screen's prompt may be shown again; its dialog turns it off. */
    fun setShowPrompt(show: Boolean) {
        PreferenceWriter.setPreference(statePrefs, "show_prompt", show)
    }

    /**
     * Mark that user info should be requested
     */
    fun setRequestUserInfo(needed: Boolean) {
        PreferenceWriter.setPreference(mainPrefs, "request_user_info", needed)
    }

    fun updateVersionInfo() {
        val prefs = mainPrefs
        // Stored as "versionName|epochMillis"; the ask timestamp is reset to 0 alongside it.
        val time = appState.versionName.toString() + "|" + System.currentTimeMillis()
        prefs.edit().putString("current_version_installed_time", time).apply()
        prefs.edit().putLong("current_version_last_time_ask", 0).apply()
    }

    fun updateBannerRotation() {
        val prefs = statePrefs
        val targetTime = prefs.getLong("start_banner_rotation_date", 0)
        val currentTime = System.currentTimeMillis()

        // First run: both dates get the same next rotation date and no banner swap happens.
        if (targetTime == 0L) {
            val newTargetTime = TimeUtils.nextRotationDate()
            prefs.edit().putLong("start_show_try_onboarding_banner_date", newTargetTime).apply()
            prefs.edit().putLong("start_banner_rotation_date", newTargetTime).apply()
        } else if (currentTime > targetTime) {
            val newTargetTime = TimeUtils.nextRotationDate()
            prefs.edit().putLong("start_banner_rotation_date", newTargetTime).apply()

            val startTrialTime = prefs.getLong("start_show_trial_banner_date", 0)
            val startTryOnboardingTime = prefs.getLong("start_show_try_onboarding_banner_date", 0)

            if (isOnboardingExperimentEnabled && !isOnboardingPassed) {
                // Once both banner dates have passed, the one that started earlier is moved to the
                // new rotation date, so the two banners alternate.
                if (currentTime > startTrialTime && currentTime > startTryOnboardingTime) {
                    if (startTrialTime > startTryOnboardingTime) {
                        prefs.edit().putLong("start_show_try_onboarding_banner_date", newTargetTime).apply()
                    } else {

                        prefs.edit().putLong("start_show_trial_banner_date", newTargetTime).apply()
                    }
                }
            }
        }

        AppContext.getInstance()
    }

    /** How an issue's article texts are read when its layout loads. */
    val issueContent = IssueContent()

    inner class IssueContent {
        /** The article JSON saved by a SmartLayouts2 download replaces the layout zip's texts. */
        val useStoredArticleJson: Boolean
            get() = config.features.smartLayout2
    }

    /** What the library keeps when it cleans up: expired issues stay with keepExpired. */
    @JvmField
    val libraryPolicy = LibraryPolicy()

    class LibraryPolicy {
        @JvmField var keepExpired = false
    }

    /** The plastic bag ads of the library's issues go with the configured ads. */
    @JvmField
    val adPolicy: AppConfiguration.Toggle = config.ads

    /** Which parsed articles a page keeps. */
    val articleFilter = ArticleFilter()

    class ArticleFilter {
        /** An article is kept only when its text is longer than this many characters. */
        @JvmField var minTextLength = 0
    }

    companion object {
        /**
         * Values are milliseconds: 15*60*1000/60 = 15000 (15 s), and the last is 300000 (5
         * minutes), which matches the default in init.
         */
        val POSTPONE_SLEEP_OPTIONS = longArrayOf(
            0,
            15 * 60 * 1000L / 60,
            30 * 60 * 1000L / 60,
            60 * 60 * 1000L / 60,
            120 * 60 * 1000L / 60,
            300 * 60 * 1000L / 60
        )

        /**
         * Evaluated once, when the companion object is first loaded.
         */
        val SHOW_ACCORDION_DEFAULT = DensityUtils.screenSize > 3

        /** Where the app keeps the web pages its popups show. */
        @JvmField
        val storage = Storage()

        /** The addresses the app's web pages are given. */
        @JvmField
        val urls = Urls()
    }

    class Storage {
        /** The folder of the popup pages (popups.html and what it loads). */
        fun getPopupsDir(): File = StorageUtils.getSubCacheDir("popups")
    }

    class Urls {
        /** The base address of the service's API, or "" without a service. */
        fun getServiceUrl(service: Service?): String = service?.getBaseUrl() ?: ""
    }
}
