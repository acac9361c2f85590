/*
 * Shows a server-provided HTML panel for the current page type, sizes it, and can place an ad
 * above it. loadPageContent builds the URL, limits how often loads run and installs a link
 * handler. loadWebContentData fetches JSON on an IO thread, decodes it into WebContent, caches it
 * per page type and shows it on the main thread. On timeout or connection failure it falls back to
 * the cached copy. Links clicked in the page go through handleUriParams, which runs "kym"/"cmd"
 * commands or opens the viewer in another mode. All subscriptions share one CompositeDisposable,
 * which is cleared on detach.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ads.AdConfig
import app.ads.AdPosition
import app.ads.BannerPlacement
import app.ads2.AdvertisementFramework
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.di2.AppInitializer
import display.DensityUtils
import rx.extensions.subscribeObservable
import app.storage.FileIO
import app.storage.FileIO.readStream
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.ui.PageType
import navigation.DialogRouterHost
import navigation.NavigationController
import app.di3.AppContext
import app.account.StorageUtils
import java.io.File
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import javax.inject.Inject

class KyMWebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebViewerLayout(context, attrs, defStyleAttr) {

    companion object {
        const val CACHE_DIRECTORY = "WebContent"
        /**
         * 48 hours in milliseconds: 48 * 60 * 60 * 1000 = 172,800,000, which fits in an Int.
         */
        const val CACHE_EXPIRATION_PERIOD = 48 * 60 * 60 * 1000
        /**
         * Applied to both the connect and the read timeout of each fetch.
         */
        const val REQUEST_TIMEOUT = 5 * 1000
        /**
         * loadPageContent ignores calls made less than 2000 ms after the last load it started.
         */
        const val RELOAD_MINIMUM_DELAY = 2 * 1000

        /** Hands a loaded value to one of the view's callbacks. */
        @JvmStatic
        fun invokeCallback(callback: (Any?) -> Any?, value: Any?) {
            callback(value)
        }

        /** Maps a loaded value through one of the view's callbacks. */
        @JvmStatic
        fun applyCallback(callback: (Any?) -> Any?, value: Any?): Any = callback(value) as Any
    }

    @Inject
    lateinit var advertisementFramework: AdvertisementFramework
    /**
     * Epoch milliseconds of the last load that started; the initial 0 lets the first call always
     * pass the delay check.
     */
    private var lastLoadTime: Long = 0

    val gson: Gson = GsonBuilder().create()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Null when the context is not a DialogRouterHost; then the purchase, buy, fullscreen and
     * smallview navigation does nothing.
     */
    private val dialogRouter: RouterFragment? by lazy {
        (context as? DialogRouterHost)?.routerFragment
    }
    private val pageController: NavigationController by lazy {
        AppContext.getInstance().navigationController
    }

    /**
     * Set by every loadPageContent call and read by showWebContent to choose the ad placement.
     */
    private var webContentType: PageType? = null

    /** The ad view added for the last content that asked for one. */
    private var adView: View? = null

    private val adsRepository = AppContext.getInstance().adsRepository

    /**
     * Shape of the server JSON: the height in dp, the markup to render, and admob == 1 to request
     * an ad.
     */
    data class WebContent(
        val height: Int,
        val html: String,
        val admob: Int
    )

    /**
     * Cache record: modified, in epoch milliseconds, drives expiry, and url is compared only for
     * ORDER pages.
     */
    data class CachedContent(
        val data: WebContent,
        val modified: Long,
        val url: String
    )

    init {
        AppInitializer.instance?.component?.inject(this)
        /**
         * loadPageContent fetches only while visible, so a panel disabled in configuration never
         * loads.
         */
        visibility = if (AppContext.getInstance().configuration.kym.enabled) View.VISIBLE else View.GONE
    }

    private fun loadWebContentData(url: String, pageName: PageType) {
        Single.fromCallable {
            loadDataFromUrl(url)
        }.subscribeOn(Schedulers.io()).doOnError {
            // doOnError only reacts and the error still ends this chain, so the cached content is
            // loaded by a separate subscription. Other errors collapse this layout's height to 0.
            if (it is SocketTimeoutException || it is ConnectException) {
                readFromCache(pageName, url)
            } else {
                layoutParams.height = 0
            }
        }.map {
            Logger.debug("KYM WEB VIEW")
            Logger.info("$url\n$it")
            // Each fresh response is written to the cache before it is shown, so a later failed
            // fetch can fall back on it.
            val webContent = gson.fromJson(it, WebContent::class.java)
            webContent?.let { content ->
                writeToCache(content, pageName, url)
            }
            webContent
        }.observeOn(AndroidSchedulers.mainThread()).map {
            showWebContent(it)
        }.let {
            // Kept in the composite so that onDetachedFromWindow cancels an unfinished load.
            compositeDisposable.add(it.subscribeObservable())
        }
    }

    private fun loadDataFromUrl(url: String): String {
        // Blocking request; it is called only inside the IO-scheduled callable.
        val urlConnection = URL(url).openConnection() as HttpURLConnection
        urlConnection.connectTimeout = REQUEST_TIMEOUT
        urlConnection.readTimeout = REQUEST_TIMEOUT

        val sb = StringBuilder()
        // For error statuses, HttpURLConnection throws when inputStream is read; that is not a
        // timeout, so the layout collapses instead of reading the cache.
        InputStreamReader(urlConnection.inputStream).use { inputStreamReader ->
            inputStreamReader.buffered().use { bufferedReader ->
                var inputLine: String?
                inputLine = bufferedReader.readLine()
                while (inputLine != null) {
                    // Lines are joined with '\n' and no newline is added at the end; for example
                    // "a\r\nb\n" becomes "a\nb".
                    if (sb.isNotEmpty()) sb.append('\n')
                    sb.append(inputLine)
                    inputLine = bufferedReader.readLine()
                }
            }
        }

        return sb.toString()
    }

    /**
     * LIBRARY maps to the DOWNLOADED placement, and NONE gives null, which means no ad is shown.
     */
    private fun pageTypeToBannerPlacement(pageType: PageType): BannerPlacement? = when (pageType) {
        PageType.PAGE_0 -> BannerPlacement.PAGE_0
        PageType.PAGE_N1 -> BannerPlacement.PAGE_N1
        PageType.HOME -> BannerPlacement.HOME
        PageType.EXPLORE -> BannerPlacement.EXPLORE
        PageType.LIBRARY -> BannerPlacement.DOWNLOADED
        PageType.ORDER -> BannerPlacement.ORDER
        PageType.NONE -> null
    }

    private fun processCommand(uri: Uri, viewMode: KymWebViewerFragment.ViewMode?) {
        // cid wins over maincid; when both are missing, country is null.
        val country = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
        // Only the exact value "1" counts; a missing value or any other value means false.
        val isAccessPurchase = (uri.getQueryParameter("order") ?: "0") == "1"
        val date = uri.getQueryParameter("date") ?: ""

        when (uri.host) {
            "height" -> {
                // A missing or non-numeric height becomes 0.
                val heightDp = uri.getQueryParameter("height")?.toIntOrNull() ?: 0
                // In SMALL or FULLSCREEN mode the height is never applied: 0 closes the dialog,
                // and any other value is ignored.
                if (viewMode == KymWebViewerFragment.ViewMode.SMALL ||
                    viewMode == KymWebViewerFragment.ViewMode.FULLSCREEN
                ) {
                    if (heightDp == 0) {
                        dialogRouter?.handleBack()
                    }
                } else {
                    setHeight(heightDp)
                }
            }
            "purchase" -> {
                dialogRouter?.let {
                    pageController.showPaymentOptions(
                        it,
                        country,
                        null,
                        date,
                        isAccessPurchase,
                        -1
                    )
                }
            }
            "buy" -> {
                // Unlike "purchase", this always passes true for the access-purchase flag.
                dialogRouter?.let {
                    pageController.showPaymentOptions(
                        it,
                        country,
                        null,
                        date,
                        true,
                        -1
                    )
                }
            }
        }
    }

    private fun readFromCache(pageName: PageType, url: String) {
        compositeDisposable.add(Single.fromCallable {
            // There is one cache file per page type, so each write replaces the previous entry for
            // that page.
            val cacheFile = File(StorageUtils.getSubCacheDir(CACHE_DIRECTORY), pageName.value)

            if (cacheFile.exists()) {
                val stringBuilder = readStream(cacheFile.inputStream())

                val cachedContent = gson.fromJson(stringBuilder.toString(), CachedContent::class.java)
                // Cached order content is only valid for the URL it was loaded from
                if (cachedContent != null && Date().time - cachedContent.modified < CACHE_EXPIRATION_PERIOD &&
                    (pageName != PageType.ORDER || url == cachedContent.url)
                ) {
                    return@fromCallable cachedContent.data
                }
            }

            // Without usable cache, empty markup with height 0 collapses the panel.
            WebContent(0, "<HTML></HTML>", 0)
        }.subscribeOn(Schedulers.io())
            .doOnError { webView.layoutParams.height = 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .map { webContent ->
                showWebContent(webContent)
            }.subscribeObservable())
    }

    private fun setHeight(height : Int){
        val layoutParams = webView.layoutParams
        // The server height is in dp and is converted to pixels here.
        layoutParams.height = DensityUtils.dpToPx(height)
        if (layoutParams is AppBarLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.getBottomMargin(context)
        }
        // Assigning the params back makes the view lay out again with the new height.
        webView.layoutParams = layoutParams
    }

    private fun showWebContent(webContent: WebContent) {
        // Null when no page type was set or the type is NONE, which suppresses the ad.
        val placement = webContentType?.let(:: pageTypeToBannerPlacement)
        // The ad is inserted at index 0, so it sits before the web view; it replaces the ad of an
        // earlier load.
        if (webContent.admob == 1 && placement != null) {
            // An ad is added only when the repository has a top config for this placement. When
            // admob is not 1 or no config exists, an ad from an earlier load stays in place.
            val config = adsRepository.getConfig(placement, AdPosition.TOP) as AdConfig.BasicAdConfig?
            if (config != null) {
                adView?.let { removeView(it) }
                adView = advertisementFramework.createAdView(context, config)
                addView(adView, 0)
            }
        }
        // Empty base and history URLs; the markup is rendered as UTF-8 HTML.
        webView.loadDataWithBaseURL("", webContent.html, "text/html", "UTF-8", "")
        setHeight(webContent.height)
    }

    fun writeToCache(data: WebContent, pageName: PageType, url: String) {
        // The current time is stored as the modification time; this runs on the IO thread inside
        // the load chain.
        val json = gson.toJson(CachedContent(data, Date().time, url))
        FileIO.writeText(File(StorageUtils.getSubCacheDir(CACHE_DIRECTORY), pageName.value), json)
    }

    /**
     * Handles "kym"/"cmd" commands and the view mode query parameters of a link.
     * Returns null when the link should be opened externally.
     */
    fun handleUriParams(viewMode: KymWebViewerFragment.ViewMode?, uri: Uri, calledFromController: Boolean = false): Boolean? {
        // Opaque URIs such as "mailto:x" return null, so the caller opens them externally.
        if (uri.isOpaque) {
            return null
        }

        val scheme = uri.scheme

        if (scheme == "kym" || scheme == "cmd") {
            processCommand(uri, viewMode)
            // Commands are always consumed, even when the host matches none of the known commands.
            return true
        }

        // Parameters are checked in order, and the first known name whose value parses to 1
        // decides. "?keep=1&fullscreen=1" returns false, and "fullscreen=01" also counts as 1.
        uri.queryParameterNames.forEach { name ->
            val value = uri.getQueryParameter(name)
            if (value != null) {
                val opens = value.toIntOrNull() == 1
                if (opens) {
                    when (name) {
                        "fullscreen" -> {
                            // Returning false when already in the target mode lets the WebView
                            // load the link in place.
                            if (viewMode == KymWebViewerFragment.ViewMode.FULLSCREEN) {
                                return false
                            }
                            dialogRouter?.let { dialogRouter ->
                                if (calledFromController) {
                                    // From the controller, the current dialog is closed first so
                                    // that the new viewer replaces it.
                                    dialogRouter.closeCurrent()
                                }
                                pageController.openWebViewer(
                                    dialogRouter,
                                    Bundle().apply {
                                        putString("WEB_URL", uri.toString())
                                    }
                                )
                            }
                            // Returns true even when dialogRouter is null, so the link is
                            // swallowed.
                            return true
                        }
                        "keep" -> return false
                        "smallview" -> {
                            if (viewMode == KymWebViewerFragment.ViewMode.SMALL) {
                                return false
                            }
                            dialogRouter?.let { dialogRouter ->
                                if (calledFromController) {
                                    dialogRouter.closeCurrent()
                                }
                                pageController.openWebViewer(
                                    dialogRouter,
                                    Bundle().apply {
                                        putString("WEB_URL", uri.toString())
                                    }
                                )
                            }
                            return true
                        }
                    }
                }
            }
        }

        // No parameter matched, so the caller decides, which here means opening the link
        // externally.
        return null
    }

    override fun loadPageContent(pageName: PageType, newspaper: Newspaper?, w: Int) {
        webContentType = pageName
        // Throttle example: a call 1500 ms after the last started load only updates
        // webContentType.
        if (visibility == View.VISIBLE && (Date().time - lastLoadTime) >= RELOAD_MINIMUM_DELAY) {
            lastLoadTime = Date().time

            setBackgroundColor(Color.TRANSPARENT)
            val linkExtender = AppContext.getInstance().richMediaLinkExtender
            linkExtender as KymWebLinkExtender
            val url = when (pageName) {
                // Only PAGE_0 and PAGE_N1 pass the width w to the URL builder.
                PageType.PAGE_0, PageType.PAGE_N1 -> linkExtender.webContentUrl(pageName, newspaper, w)
                else -> linkExtender.webContentUrl(pageName, newspaper)
            }

            loadWebContentData(url, pageName)

            // A fresh client is installed on every load that passes the throttle, replacing the
            // previous one.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Logger.debug("DEBUGDEBUG")
                    Logger.info("shouldOverrideUrlLoading: $url")
                    val uri = Uri.parse(url)
                    // Links inside the page are treated as KEEP mode, so fullscreen=1 and
                    // smallview=1 always open a new viewer.
                    val result = handleUriParams(KymWebViewerFragment.ViewMode.KEEP, uri)
                    // true consumes the link and false lets the WebView navigate; only null falls
                    // through to the external intent.
                    if (result != null) return result
                    try {
                        (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        // A failure such as no activity to handle the intent is only logged, and
                        // the link is still consumed.
                        Logger.error("KyMWebViewerLayout", e.toString())
                    }
                    return true
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, leaves the composite usable if the view is attached again.
        compositeDisposable.clear()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Lets ancestors intercept this touch sequence again, even if a child had asked them not
        // to.
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }
}
