/*
 * Wraps a JavaScript reading system running in a WebView as a native navigator. Calls go out
 * through a JsNavigator built on a WebViewRelay, and incoming events are posted to a shared
 * EventBus under string ids. openPublication has to complete first, because it loads the JS
 * modules, assigns jsNavigator and starts the publication. Most other methods launch a coroutine
 * on the injected scope, call a named JS function with JSON strings or primitives, and decode the
 * reply with Moshi adapters built once in init. Results come back through (value, Exception?)
 * callbacks or, in two suspend functions, as return values, while add* methods keep a map from
 * each caller lambda to its subscribed wrapper so it can be unsubscribed later.
 */
package io.jalbetix.androidsdk.navigator

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.errors.BridgeErrorType
import app.errors.ErrorLogger
import eventbus.Event
import bus.EventBus
import io.jalbetix.androidsdk.publication.Blob
import io.jalbetix.androidsdk.publication.BlobData
import io.jalbetix.androidsdk.publication.Link
import io.jalbetix.androidsdk.publication.LocalizedStringAdapter
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.publication.Publication
import io.jalbetix.androidsdk.webview.WebView
import jsbridge.JsNavigator
import jsbridge.WebViewRelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import modules.PublicationModule
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds one WebView and the scope that every launched bridge call runs in. The class starts no
 * threads of its own, so callbacks run on whatever dispatcher that scope uses, which is the
 * Android main thread with the MainScope default in makeNavigator.
 */
class Navigator(
    private val webView: WebView,
    private val coroutineScope: CoroutineScope,
) {
    /// Wrapper around the JS navigator that is initialized when a publication is opened.
    /// Invoking JS functions goes through this object.
    internal lateinit var jsNavigator: JsNavigator
    /**
     * This field is what keeps the relay alive. Each JsNavigator made in openPublication gets only
     * a WeakReference to it.
     */
    private val relay: WebViewRelay
    /**
     * Built once in init with the two custom adapters registered. Every adapter field below comes
     * from this instance, as do the adapters made on the fly in setCustomStyleSheets,
     * openPublication, getBlobsArray, setScreenTransitionAnimation and setGestureParameters, so
     * all of them share those custom conversions.
     */
    private val moshi: Moshi;

    /// State
    private var currentSelection: SelectionInfo? = null
    /**
     * Passed to the JS loadCustomStyleSheets call and read only inside openPublication, so it must
     * be set before that call to have any effect.
     */
    private var customStyleSheetPaths: String
    private var isScreenTransitionAnimationEnabled = false

    /*
     Adapters are used in JSON -> Object & Object -> JSON translation for message passing
     between the SDK and the JS land.
     */
    /// Adapter object that decodes ViewSettings struct to and from JSON
    private val viewSettingsAdapter: JsonAdapter<ViewSettings>
    /// Adapter object for decoding blob data from JS
    private val blobDataAdapter: JsonAdapter<BlobData>
    /**
     * Moshi adapter for one PageLabelInfo value, built in init. Page-label events themselves are
     * posted as lists that are already decoded, by onPageLabelInfoChanged.
     */
    private val visiblePageLabelsInfoListener: JsonAdapter<PageLabelInfo>
    /// Adapter object for decoding tap location
    private val tapLocationAdapter: JsonAdapter<TapLocation>
    /// Adapter object that decodes array of dictionaries to a list of Locator
    private val locationListType: ParameterizedType
    /**
     * Built from the parameterized List<Locator> type in locationListType. List::class.java alone
     * loses the element type to erasure, and the elements would then decode as plain maps instead
     * of Locator objects.
     */
    private val locationListAdapter: JsonAdapter<List<Locator>>
    /// Adapter object that decodes from a dictionary to Locator
    private val locationAdapter: JsonAdapter<Locator>
    /// Adapter object that encodes Link
    private val linkAdapter: JsonAdapter<Link>
    /// Adapter object that decodes SelectedHighlightInfo
    private val highlightInfoAdapter: JsonAdapter<SelectedHighlightInfo>
    /// Adapter object that decodes SelectionInfo
    private val selectionInfoAdapter: JsonAdapter<SelectionInfo>

    /*
     Signal handlers
 */
    /// Signal handler: The canonical source to get location changes from.
    private val locationChangedEventId = "OnLocationChanged"
    /// Responds to CustomEvent emitted by webview from JS when there is a tap event
    private val viewportTappedEventId = "OnViewportTapped"
    /// Responds to CustomEvent emitted by webview from JS when a highlight is tapped or clicked
    private val  highlightSelectedEventId = "OnHighlightSelected"
    /// Responds to CustomEvent emitted by webview from JS when Selection has changed
    private val selectionChangedEventId = "OnSelectionChanged"
    /// Responds to CustomEvent emitted by webview from JS when a pinch gesture happens
    private val  pinchGestureId  = "OnPinchGesture"
    /**
     * Each of these maps is keyed by the caller's lambda and holds the Event-unwrapping wrapper
     * that was actually subscribed to EventBus. Unsubscribing needs that same wrapper, so the map
     * is the only way back from a caller's handler to its subscription. Lambdas compare by
     * identity, so the caller must pass the very instance it added.
     */
    private val listOfLocationChangeHandlers = mutableMapOf<(List<Locator>) -> Unit, (Event<List<Locator>>) -> Unit>()
    private val listOfTappedHandlers: MutableMap<(TapLocation) -> Unit, (Event<TapLocation>) -> Unit> = mutableMapOf()
    private val listOfPinchGestureHandlers: MutableMap<(Pair<String, Double>) -> Unit, (Event<Pair<String, Double>>) -> Unit> = mutableMapOf()
    private val listOfHighlightSelectedHandlers: MutableMap<(SelectedHighlightInfo) -> Unit, (Event<SelectedHighlightInfo>) -> Unit> = mutableMapOf()
    private val listOfSelectionChangedHandlers: MutableMap<(SelectionInfo) -> Unit, (Event<SelectionInfo>) -> Unit> = mutableMapOf()
    /**
     * These id strings are the only link between the publishers and the subscribers in this class.
     * A post reaches a subscriber only when both use the identical string.
     */
    private val externalLinkClickedUrl = "OnExternalLinkClickUrl"
    private val contentIsLoadingId = "OnContentIsLoading"
    private var pinchGestureListener: ((String, Double) -> Unit)? = null
    private val pageLabelInfoId = "onPageLabelInfoChanged"
    /// Responds to CustomEvent that is dispatched when selection change is in progress
    private val  selectionChanging = "onSelectionChanging"
    private val listOfSelectionChangingHandlers = mutableMapOf<(SelectionInfo) -> Unit, (Event<SelectionInfo>) -> Unit>()
    /// Responds to CustomEvent that is dispatched when viewport resize is started
    private val  viewportResizeStart = "onViewportResizeStart"
    private val  viewportResized = "onViewportResized"
    private val  viewportResizeStartImmediate = "onViewportResizeStartImmediate"
    private val listOfOnContentIsLoadingHandlers: MutableMap<(Boolean) -> Unit, (Event<Boolean>) -> Unit> = mutableMapOf()
    private val listOfOnViewportResizeStart: MutableMap<(Boolean) -> Unit, (Event<Boolean>) -> Unit> = mutableMapOf()
    private val listOfOnViewportResized: MutableMap<(Boolean) -> Unit, (Event<Boolean>) -> Unit> = mutableMapOf()
    private val listOfOnViewportResizeStartImmediate: MutableMap<(Boolean) -> Unit, (Event<Boolean>) -> Unit> = mutableMapOf()

    /**
     * Zones registered through configureMiroVik, in the order they were added. A zone configured
     * twice appears twice in this list.
     */
    private val hotZones: MutableList<MiroVik> = mutableListOf()
    /**
     * Maps each zone to the tap lambda subscribed for it, and unsubscribeMiroVik uses it to find
     * that subscription. A zone configured twice keeps only its latest lambda here.
     */
    private val hotZoneTapHandlers: MutableMap<MiroVik, (TapLocation) -> Unit> = mutableMapOf()

    /* Additional internal variables*/
    private var swipeVelocityThreshold = 300.0
    /**
     * Local copies of the gesture thresholds. setGestureParameters overwrites each one whose field
     * is non-null.
     */
    private var panPageTurnThreshold = 0.2

    /** Adapter object that encodes/decodes array of NewHighlightInfo to/from JSON */
    private val highlightsType: ParameterizedType
    /**
     * Parameterized List<NewHighlightInfo> adapter. addHighlights uses it to send a whole list of
     * highlights as one JSON array string.
     */
    private val highlightsAdapter: JsonAdapter<List<NewHighlightInfo>>;
    /** Adapter object that encodes/decodes array of highlight ids to/from JSON */
    private val highlightsIdType: ParameterizedType
    /**
     * List<String> adapter used by removeHighlights. A list of two ids becomes a two-element JSON
     * array string.
     */
    private val highlightsIdAdapter: JsonAdapter<List<String>>;

    /**
     * Moshi is built first because every adapter assignment below reads it. All vals are set here
     * before any method can run. The exception is jsNavigator, which stays uninitialized until
     * openPublication assigns it.
     */
    init {

        moshi = Moshi.Builder()
            .add(LocalizedStringAdapter())
            .add(ViewSettingsAdapter())
            .build()

        // The relay wraps the same WebView this navigator owns. It is created once here and handed
        // to each JsNavigator that openPublication creates.
        relay = WebViewRelay(webView);

        viewSettingsAdapter = moshi.adapter(ViewSettings::class.java)
        blobDataAdapter = moshi.adapter(BlobData::class.java)
        visiblePageLabelsInfoListener = moshi.adapter(PageLabelInfo::class.java)
        tapLocationAdapter = moshi.adapter(TapLocation::class.java)
        locationListType = Types.newParameterizedType(List::class.java, Locator::class.java)
        locationListAdapter = moshi.adapter(locationListType)
        locationAdapter = moshi.adapter(Locator::class.java)
        linkAdapter = moshi.adapter(Link::class.java)
        highlightsType = Types.newParameterizedType(List::class.java, NewHighlightInfo::class.java)
        highlightsAdapter = moshi.adapter(highlightsType)
        highlightsIdType = Types.newParameterizedType(List::class.java, String::class.java)
        highlightsIdAdapter = moshi.adapter(highlightsIdType)
        highlightInfoAdapter = moshi.adapter(SelectedHighlightInfo::class.java)
        selectionInfoAdapter = moshi.adapter(SelectionInfo::class.java)

        customStyleSheetPaths = ""
    }

    fun getWebView(): WebView {
        return webView
    }
    fun getMoshi(): Moshi {
        return moshi
    }
    fun getCustomStyleSheetPaths(): String {
        return customStyleSheetPaths
    }
    /**
     * Stores the string as given, without parsing or checking it. setCustomStyleSheets is the
     * variant that builds the JSON from a list.
     */
    fun setCustomStyleSheetPaths(customStyleSheetPaths: String) {
        this.customStyleSheetPaths = customStyleSheetPaths
    }

    fun setCustomStyleSheets(styleSheetPaths: List<String>) {
        // Uses a raw List adapter, so the paths become JSON array text: the list a.css, b.css is
        // stored as ["a.css","b.css"]. Like the plain setter, this affects only the next
        // openPublication.
        val jsonAdapter = moshi.adapter(List::class.java)
        customStyleSheetPaths = jsonAdapter.toJson(styleSheetPaths)
    }

    /*SIGNAL HANDLER IMPLEMENTATIONS */
    // SUBSCRIBERS
    //Subscriber for contentIsLoading
    fun addOnContentIsLoadingHandler(handler: (Boolean) -> Unit) {
        // The wrapper unwraps Event.value so the caller only sees the Boolean. EventBus stores the
        // wrapper, not the caller's lambda, which is why the map entry on the next line is needed.
        // Adding the same handler twice subscribes two wrappers, but the map keeps only the later
        // one.
        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.value) }
        listOfOnContentIsLoadingHandlers[handler] = internalHandler
        EventBus.subscribe(internalHandler, contentIsLoadingId)
    }
    /// Removes a specific signal handler form the registered callbacks array
    fun removeOnContentIsLoadingHandler(handler: (Boolean) -> Unit) {
        // Looks up the wrapper that was subscribed for this exact lambda. For an unknown handler
        // it only logs an error and changes nothing.
        val foundHandler = listOfOnContentIsLoadingHandlers[handler]
        if (foundHandler == null) {
            Log.e("Navigator", "No such handler in OnContentIsLoading")
            return
        }
        // Unsubscribes the stored wrapper, then forgets it. A second remove of the same handler
        // therefore takes the logging path.
        EventBus.unsubscribe(foundHandler, contentIsLoadingId)
        listOfOnContentIsLoadingHandlers.remove(handler)
    }
    //Subscriber for onPageLabelInfoChanged
    fun setOnPageLabelInfoChangedListener(handler: (List<PageLabelInfo>) -> Unit) {
        // Unlike the add methods, this stores the wrapper in no map, so no method in this class
        // can unsubscribe it by handler. Each call adds one more subscription.
        val internalHandler: (Event<List<PageLabelInfo>>) -> Unit = { handler(it.value) }
        EventBus.subscribe(internalHandler, pageLabelInfoId)
    }
    //Subscriber for onViewportResizeStart
    fun addOnViewportResizeStart(handler: (Boolean) -> Unit) {
        // The resize publishers always post true, so the Boolean tells a handler only that the
        // phase happened.
        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.value) }
        listOfOnViewportResizeStart[handler] = internalHandler
        EventBus.subscribe(internalHandler, viewportResizeStart)
    }
    //Subscriber for onViewportResized
    fun addOnViewportResized(handler: (Boolean) -> Unit) {
        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.value) }
        listOfOnViewportResized[handler] = internalHandler
        EventBus.subscribe(internalHandler, viewportResized)
    }
    //Subscriber for onViewportResizeStartImmediate
    fun addOnViewportResizeStartImmediate(handler: (Boolean) -> Unit) {
        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.value) }
        listOfOnViewportResizeStartImmediate[handler] = internalHandler
        EventBus.subscribe(internalHandler, viewportResizeStartImmediate)
    }
    // Subscriber for CustomEvent dispatched by webview instance
    fun addLocationChangedHandler(handler: (List<Locator>) -> Unit) {
        // Subscribers receive the List<Locator> posted by internalLocationChangedHandler, which is
        // the current screen's locators as fetched by getLocation.
        val internalHandler: (Event<List<Locator>>) -> Unit = { handler(it.value) }
        listOfLocationChangeHandlers[handler] = internalHandler
        EventBus.subscribe(internalHandler, locationChangedEventId)
    }
    // Subscriber for CustomEvent dispatched by webview instance
    fun addOnViewportTappedHandler(handler: (TapLocation) -> Unit) {
        // Hot zones subscribe through this same method. Their lambdas therefore also sit in
        // listOfTappedHandlers and run on every tap alongside the caller's handlers.
        val internalHandler: (Event<TapLocation>) -> Unit = { handler(it.value) }
        listOfTappedHandlers[handler] = internalHandler
        EventBus.subscribe(internalHandler, viewportTappedEventId)
    }
    fun addHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {
        val internalHandler: (Event<SelectedHighlightInfo>) -> Unit = { handler(it.value) }
        listOfHighlightSelectedHandlers[handler] = internalHandler
        EventBus.subscribe(internalHandler, highlightSelectedEventId)
    }
    fun addSelectionChangingHandler(handler: (SelectionInfo) -> Unit) {
        // This id fires while a selection is still changing. addSelectionChangedHandler listens on
        // a separate id, but both receive the same decoded SelectionInfo type.
        val internalHandler: (Event<SelectionInfo>) -> Unit = { handler(it.value) }
        listOfSelectionChangingHandlers[handler] = internalHandler
        EventBus.subscribe(internalHandler, selectionChanging)
    }
    fun addSelectionChangedHandler(handler: (SelectionInfo) -> Unit) {
        val internalHandler: (Event<SelectionInfo>) -> Unit = { handler(it.value) }
        listOfSelectionChangedHandlers[handler] = internalHandler
        EventBus.subscribe(internalHandler, selectionChangedEventId)
    }
    // Subscriber for Pinch gesture
    fun setPinchGestureListener(listener: (Pair<String, Double>) -> Unit) {
        // Despite the set prefix, this adds a subscription and leaves any earlier listener
        // subscribed. The pair is (state, scale), exactly as internalPinchHandler posts it.
        val internalHandler: (Event<Pair<String, Double>>) -> Unit = { listener(it.value) }
        listOfPinchGestureHandlers[listener] = internalHandler
        EventBus.subscribe(internalHandler, pinchGestureId)
    }
    // Subscriber for external link clicks
    fun setExternalLinkCLickListener(url: (String) -> Unit) {
        // The parameter is the callback that receives the clicked URL. As with the page-label
        // listener, it is not tracked in any map, so it cannot be removed on its own.
        val internalHandler: (Event<String>) -> Unit = { url(it.value) }
        EventBus.subscribe(internalHandler, externalLinkClickedUrl)
    }

    // UNSUBSCRIBERS
    fun removeLocationChangedHandler() {
        // Removes by event id through EventBus.remove, not by handler.
        // listOfLocationChangeHandlers is not cleared here.
        EventBus.remove(locationChangedEventId)
    }
    fun removeSelectionChangingHandlers() {
        EventBus.remove(selectionChanging)
    }
    fun removeHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {
        // Same lookup-then-unsubscribe pattern as removeOnContentIsLoadingHandler. An unknown
        // handler only produces a log line.
        val foundhandler = listOfHighlightSelectedHandlers[handler]
        if (foundhandler == null) {
            Log.e("Navigator", "No such handler in LocationChanged")
            return
        }
        EventBus.unsubscribe(foundhandler, highlightSelectedEventId)
        listOfHighlightSelectedHandlers.remove(handler)
    }
    fun removeOnViewportTappedHanlder() {
        // Neither listOfTappedHandlers nor the two hot-zone collections are changed here. hotZones
        // therefore still lists its zones after this call.
        EventBus.remove(viewportTappedEventId)
    }
    /**
     * Covers only the location-changed and viewport-tapped ids. Selection, highlight, pinch,
     * loading and resize subscriptions all stay registered. cleanUp relies on this method.
     */
    fun removeAllSignalHandler() {
        removeLocationChangedHandler()
        removeOnViewportTappedHanlder()
    }
    fun removeSelectionChangedHandler(handler: (SelectionInfo) -> Unit) {
        // remove returns the stored wrapper, so one map operation both forgets the handler and
        // supplies what to unsubscribe. An unknown handler is ignored without logging.
        listOfSelectionChangedHandlers.remove(handler)?.let { EventBus.unsubscribe(it, selectionChangedEventId) }
    }

    // JS-side listeners, subscribed when a publication is opened (openPublicationFromJs)
    internal fun locationChangedListener() = InternalLocationChangedHandler(this)
    /**
     * Each of these factories returns a new handler object bound to this navigator on every call.
     * Nothing is cached.
     */
    internal fun selectionChangingListener() = InternalSelectionChangingHandler(this)
    internal fun viewportTappedListener() = InternalViewportTappedHandler(this)
    internal fun highlightSelectedListener() = InternalHighlightSelectedHandler(this)
    internal fun selectionChangedListener() = InternalSelectionChangedHandler(this)
    internal fun pinchListener() = InternalPinchHandler(this)
    internal fun externalLinkClickedListener() = OnExternalLinkClicked(this)
    internal fun contentIsLoadingListener() = OnContentIsLoading(this)
    internal fun pageLabelInfoChangedListener() = OnPageLabelInfoChanged(this)
    internal fun viewportResizeStartListener() = OnViewportResizeStart(this)
    internal fun viewportResizedListener() = OnViewportResized(this)
    internal fun viewportResizeStartImmediateListener() = OnViewportResizeStartImmediate(this)

    // PUBLISHERS
    internal fun onContentIsLoading(isLoading: Boolean) {
        // Publishers post the plain value. Subscribers receive it inside an Event, and the add*
        // wrappers unwrap it again.
        EventBus.post(isLoading, contentIsLoadingId)
    }
    internal fun onExternalLinkClicked(url: String?) {
        EventBus.post(url, externalLinkClickedUrl)
    }

    internal fun onPageLabelInfoChanged(visiblePageInfoListener: List<PageLabelInfo>) {
        // The list is posted unchanged, with no adapter involved, because the caller already
        // passes decoded PageLabelInfo values.
        EventBus.post(visiblePageInfoListener, pageLabelInfoId)
    }

    internal fun onViewportResizeStart() {
        // Each resize phase posts a constant true.
        EventBus.post(true, viewportResizeStart)
    }

    internal fun onViewportResized() {
        EventBus.post(true, viewportResized)
    }

    internal fun onViewportResizeStartImmediate() {
        EventBus.post(true, viewportResizeStartImmediate)
    }

    /// Fetches the current location and broadcasts it to the location changed subscribers.
    internal fun internalLocationChangedHandler() {
        // The payload of the change notification is not used. The current locators are fetched
        // again through getLocation, so subscribers receive the list JS reports at that moment.
        getLocation { currentLocation, error ->
            if (error != null) {
                // Failures are logged only at debug level and no event is posted, so subscribers
                // see nothing for this change.
                Log.d("Navigator", error.toString())
                return@getLocation
            }
            // currentLocation is non-null here, because getLocation passes a null list only
            // together with an error.
            EventBus.post(currentLocation, locationChangedEventId)
        }
    }

    /// This is signal handler that is triggered by `CustomEvent` that originates from webview click handler.
    /// - Parameter tapLocationRaw: Raw data that maps to native TapLocation class.
    internal fun internalViewportTappedHandler(tapLocationRaw: Any?) {
        // fromJsonValue takes the JS value as a Java object tree of maps, lists and primitives,
        // not as JSON text. Decode failures are not caught here and propagate to the caller. A
        // null result is posted as it is.
        EventBus.post(tapLocationAdapter.fromJsonValue(tapLocationRaw), viewportTappedEventId)
    }

    internal fun internalHighlightSelectedHandler(highlightPara: Any?) {
        // Same decode-and-post path as the tap handler, using the SelectedHighlightInfo adapter.
        val tappedHighlight = highlightInfoAdapter.fromJsonValue(highlightPara)
        EventBus.post(tappedHighlight, highlightSelectedEventId)
    }
    /// This is signal handler that observes the event of pinch gesture within the content webview
    internal fun internalPinchHandler(state: String, scale: Double) {
        // Subscribers rely on this order: first the gesture state string, then the scale.
        EventBus.post(Pair(state, scale), pinchGestureId)
    }
    internal fun internalSelectionChangingHandler(selectionPara: Any?) {
        // Both selection handlers use the same SelectionInfo adapter and differ only in the event
        // id they post to.
        val selection = selectionInfoAdapter.fromJsonValue(selectionPara)
        EventBus.post(selection, selectionChanging)
    }
    internal fun internalSelectionChangedHandler(selectionPara: Any?) {
        val selection = selectionInfoAdapter.fromJsonValue(selectionPara)
        EventBus.post(selection, selectionChangedEventId)
    }

    /**
     * Returns at once; the callback runs later on the scope's dispatcher. Any throw inside the try
     * goes to the catch, including access to jsNavigator before openPublication has assigned it.
     */
    fun absolutePositionToLocator(position: Int, callback: (Locator?, Exception?) -> Unit) {
        coroutineScope.launch {
            val locator = try {
                val jsFunction = jsNavigator.getFunction("absolutePositionToLocator")
                val result = jsFunction.call(arrayOf(position))
                // The reply is decoded with locationAdapter. A null reply decodes to null, so the
                // callback can receive (null, null).
                locationAdapter.fromJsonValue(result)
            } catch (e: Exception) {
                // Only the message is carried over. The original exception type and stack trace do
                // not reach the callback.
                callback(null, Exception(e.message))
                return@launch
            }
            callback(locator, null)
        }
    }
    /// Goes to a location given as an absolute position.
    /// - Parameter position: Absolute position to navigate to
    fun goToLocationWithAbsolutePosition(position: Int, callback: (Boolean, Exception?) -> Unit) {
        var isSuccessful = true

        // Success means only that the JS call returned without throwing; its reply is not
        // inspected.
        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("goToLocationWithAbsolutePosition")
                jsFunction.call(arrayOf(position))
                isSuccessful = true
            } catch (e: Exception) {
                // The failure is logged with its bridge error type before the callback runs, so it
                // is recorded even if the caller ignores the error.
                ErrorLogger.logInvocationFailure(BridgeErrorType.goToLocationWithAbsolutePosition, e)
                isSuccessful = false
                callback(false, Exception(e.message))
                return@launch
            }
            callback(true, null)
        }
    }
    fun getChapterLocatorAtPosition(position: Int, callback: (Locator?, Exception?) -> Unit) {
        coroutineScope.launch {
            // A null reply counts as failure below, and the message includes the position:
            // position 42 gives "Could not get chapter locator at position 42".
            val getChapterLocatorResult = try {
                val jsFunction = jsNavigator.getFunction("getChapterLocatorAtPosition")
                jsFunction.call(arrayOf(position))
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }

            if (getChapterLocatorResult != null) {
                callback(locationAdapter.fromJsonValue(getChapterLocatorResult), null)
            } else {
                val exception = Exception("Could not get chapter locator at position $position")
                callback(null, exception)
            }
        }
    }
    /// Gets the list of locators of the current screen.
    fun getLocation(callback: (List<Locator>?, Exception?) -> Unit) {
        // There are three failure outcomes. If the JS call fails, the callback gets a fixed
        // message and the original is logged. If decoding throws, it gets the decoder's message.
        // If the reply decodes to null, it gets "Location was empty". Only a non-null list reaches
        // the callback with a null error.
        coroutineScope.launch {
            val locationRes = try {
                val jsFunction = jsNavigator.getFunction("getCurrentLocation")
                jsFunction.call(arrayOf())
            } catch (error: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.getCurrentLocation, error)
                callback(null, Exception("Could not get current location"))
                return@launch
            }
            val location: List<Locator>?
            try {
                // An empty JS array decodes to an empty, non-null list, which is reported as
                // success.
                location = locationListAdapter.fromJsonValue(locationRes)
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }
            if (location != null) {
                callback(location, null)
            } else {
                callback(null, Exception("Location was empty"))
            }
        }
    }
    fun getPageOfTocItem(position: Int, callback: (Int?, Exception?) -> Unit) {
        coroutineScope.launch {
            val pageNumberResult = try {
                val jsFunction = jsNavigator.getFunction("getPageOfTocItem")
                val result = jsFunction.call(arrayOf(position))
                // The reply must be a Double or null. Any other type makes the cast throw
                // ClassCastException, which the catch turns into an error callback.
                result as Double?
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }
            if (pageNumberResult != null) {
                // toInt() truncates toward zero, so replies of 12.0 and 12.9 both give page 12.
                callback(pageNumberResult.toInt(), null)
            } else {
                val exception = Exception("Could not get page number at position $position")
                callback(null, exception)
            }
        }
    }
    /// Instructs the webview receiver to move to previous page of the reflowable or fixed layout publication.
    fun goBackward(callback: (Boolean?, Exception?) -> Unit) {
        coroutineScope.launch {
            val result = try {
                val jsFunction = jsNavigator.getFunction("previousScreen")
                // The cast needs a non-null Boolean reply. A null reply or any other type throws
                // and is handled in the catch, just like a failed call.
                jsFunction.call(arrayOf()) as Boolean
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.previousScreen, e)
                // The logged description is built from a fixed parseError exception, not from e,
                // so the log line is the same for every failure. The callback still receives e's
                // message.
                val error = NavigatorError.errorDescription(Exception("parseError"));
                Log.e("Navigator", error.message.toString());
                callback(null, Exception(e.message));
                return@launch
            }
            callback(result, null)
        }
    }
    fun goForward(callback: (Boolean?, Exception?) -> Unit) {
        coroutineScope.launch {
            val result = try {
                val jsFunction = jsNavigator.getFunction("nextScreen")
                // Mirrors goBackward, calling nextScreen. A true or false reply is passed through
                // unchanged, so the Boolean is what JS returned, not whether the call failed.
                jsFunction.call(arrayOf()) as Boolean
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.nextScreen, e)
                val error = NavigatorError.errorDescription(Exception("parseError"))
                Log.e("Navigator", error.message.toString())
                callback(null, Exception(e.message))
                return@launch
            }
            callback(result, null)
        }
    }

    /// This function loads publication JSON to the page.
    /// Through use of Moshi we cast Publication to JSON string.
    /// - Parameters:
    ///   - publication: Publication instance that is cast to JSON in this function.
    ///   - locator: This represents position in the publication that the reading system should navigate to upon load.
    ///   - viewSettings: View settings applied after the publication is started.
    ///   - callback: Called with null on success, or with the error that occurred.
    @Keep
    fun openPublication(publication: Publication, locator: Locator? = null, viewSettings: ViewSettings? = null, callback: (Exception?) -> Unit) {
        val publicationJSON: String

        try {
            // Serialization runs synchronously before the WebView is touched. If it fails, the
            // callback gets the exception and no modules are loaded.
            publicationJSON = moshi.adapter(Publication::class.java).toJson(publication)
        } catch (e: Exception) {
            ErrorLogger.logInvocationFailure(BridgeErrorType.loadPublication, e)
            callback(e)
            return
        }
        // jsNavigator is assigned only inside this completion lambda. Until then, any method that
        // reads it throws UninitializedPropertyAccessException, which the methods wrapping their
        // calls in try report as an error.
        webView.loadWithModules(listOf(PublicationModule.Publication, PublicationModule.Navigator)) {
            val navigator = JsNavigator(WeakReference(relay), null)
            coroutineScope.launch {
                // Reassigned on every openPublication call, so a second call replaces the JS
                // wrapper that all later calls use.
                jsNavigator = navigator
                try {
                    val jsFunction = jsNavigator.getFunction("loadPublication")
                    // This is the first step of a fixed order: publication, then style sheets,
                    // then start. A failure here stops the sequence and reports the error.
                    jsFunction.call(arrayOf(publicationJSON))
                } catch (error: Exception) {
                    ErrorLogger.logInvocationFailure(BridgeErrorType.loadPublication, error)
                    callback(error)
                    return@launch
                }
                try {
                    val jsFunction = jsNavigator.getFunction("loadCustomStyleSheets")
                    // Style sheet loading is best effort. A failure is logged and the sequence
                    // still goes on to start, so the callback can still report success.
                    jsFunction.call(arrayOf(customStyleSheetPaths))
                } catch (result: Exception) {
                    ErrorLogger.logInvocationFailure(BridgeErrorType.setCustomStyleSheetPaths, result)
                }
                try {
                    val jsFunction = jsNavigator.getFunction("start")
                    // With a locator, start receives its JSON string. Without one, start is called
                    // with no arguments.
                    if (locator != null) {
                        val locatorJSON = moshi.adapter(Locator::class.java).toJson(locator)
                        jsFunction.call(arrayOf(locatorJSON))
                    } else {
                        jsFunction.call(arrayOf())
                    }

                    if (viewSettings != null) {
                        // setViewSettings only launches another coroutine, so callback(null) below
                        // can run before the settings have reached JS.
                        setViewSettings(viewSettings)
                    }

                    // A null argument signals success. The failure paths above pass the exception
                    // instead.
                    callback(null)
                } catch (e: Exception) {
                    ErrorLogger.logInvocationFailure(BridgeErrorType.loadPublication, e)
                    callback(e)
                }
            }
        }
    }
    /**
     * Goes to the location that the given link points to.
     * @param link: Any [Link]
     */
    fun goToLocation(link: Link) {
        // The link is serialized on the caller's thread before the coroutine starts. The
        // navigation itself reports nothing back to the caller.
        val serializedLinkResult = linkAdapter.toJson(link)
        coroutineScope.launch {
            val jsFunction = jsNavigator.getFunction("goToLocationWithLink");
            jsFunction.call(arrayOf(serializedLinkResult));
        }
    }

    /**
     * loc is passed to JS exactly as given, without parsing. callback(true) means only that the JS
     * call did not throw.
     */
    fun goToLocationWithLocatorJSON(loc: String, callback: (Boolean) -> Unit) {
        var isSuccessful = true

        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("goToLocationWithLocatorJSON")
                jsFunction.call(arrayOf(loc))
                isSuccessful = true
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.goToLocationWithLocatorJSON, e)
                isSuccessful = false
                callback(isSuccessful)
                return@launch
            }
            callback(isSuccessful)
        }
    }
/// Creates a MiroVik for each geometry provided and registers it with the SDK,
/// so that taps on them turn the page.
/// - Parameters:
///   - prevZone: Left click area description
///   - nextZone: Right click area description
    fun enablePageTurningOnTap(prevZone: MiroVikGeometry, nextZone: MiroVikGeometry) {
        //Go back page on left side tap
        val previousZone = MiroVik(prevZone)
        {
            // The tap action turns the page and ignores the result. Failures are still logged
            // inside goBackward.
            goBackward{ isSuccessful: Boolean?, exception: Exception? -> }
        }
        val nextZone = MiroVik(nextZone)
        {
            goForward{ isSuccessful: Boolean?, exception: Exception? -> }
        }
        // Each call registers two new zones. Calling this again adds another pair, and a tap
        // inside overlapping zones runs every matching action.
        configureMiroVik(previousZone)
        configureMiroVik(nextZone)
    }
    fun enablePinchGestureDetection(isEnabled: Boolean = true) {
    }
    fun setPrefetchPercent(value: Double) {
        // Fire-and-forget: the value goes straight to JS and nothing comes back to the caller.
        coroutineScope.launch {
            val jsFunction = jsNavigator.getFunction("setPrefetchPercent")
            jsFunction.call(arrayOf(value))
        }
    }
    /// Asks the JS side whether the current screen contains one of the bookmarks.
    suspend fun checkIsPageBookmarked(currentScreen: ArrayList<Locator>, bookmarks: ArrayList<Locator>): Boolean {
        var isBookmarked = false

        // async followed by await suspends the caller until the JS reply arrives, and an exception
        // from the call is rethrown at await. The lists are passed as objects, not as JSON text.
        // Only a reply that is exactly true gives true; false, null or a non-Boolean reply gives
        // false.
        coroutineScope.async {
            val jsFunction = jsNavigator.getFunction("isLocationContained");
            val response = jsFunction.call(arrayOf(currentScreen, bookmarks)) as? Boolean;
            if (response != null && response) {
                isBookmarked = true;
            }
        }.await()

        return isBookmarked;
    }
    fun getBlobPathForSpineIndex(index: String, callback: (String?, Exception?) -> Unit) {
        coroutineScope.launch {
            val blobData = try {
                val jsFunction = jsNavigator.getFunction("getBlobPathForSpineIndex")
                // Any non-null reply is converted to text with toString(), so a reply that is not
                // a string still produces a path string rather than an error.
                jsFunction.call(arrayOf(index))
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.blobPathForSpineIndex, e)
                callback(null, Exception(e.message))
                return@launch
            }
            if (blobData != null) {
                callback(blobData.toString(), null)
            } else {
                callback(null, Exception("Could not get blob path for spine index $index"))
            }
        }
    }
    /// Calls getBlobData JS function and deserializes the BlobData instance from JSON
    /// wrapped inside of completion handler.
    /// - Parameter callback: Delivers the BlobData instance or the error that occurred
    fun getBlobData(callback: (BlobData?, Exception?) -> Unit) {
        coroutineScope.launch {
            // Calling and decoding fail separately, and each reports its own message. A null
            // decode result gets a fixed message instead.
            val blobDataJSON = try {
                val jsFunction = jsNavigator.getFunction("getBlobData")
                jsFunction.call(arrayOf())
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }
            val blobData = try {
                blobDataAdapter.fromJsonValue(blobDataJSON)
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }
            if (blobData != null) {
                callback(blobData, null)
            } else {
                callback(null, Exception("Could not get blob data"))
            }
        }
    }
    /**
     * The list passed to the callback is never null. Every failure delivers an empty list together
     * with an error, so callers must check the error to tell a failure from a genuinely empty
     * result.
     */
    fun getBlobsArray(callback: (List<Blob>, Exception?) -> Unit) {
        coroutineScope.launch {
            val blobData = try {
                val jsFunction = jsNavigator.getFunction("getBlobsArray")
                jsFunction.call(arrayOf())
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.blobsArray, e);
                callback(listOf(), Exception(e.message))
                return@launch
            }
            val blobs = try {
                // A new List<Blob> adapter is built from the shared moshi instance on each call.
                val blobsAdapter: JsonAdapter<List<Blob>> = moshi.adapter(Types.newParameterizedType(List::class.java, Blob::class.java))
                blobsAdapter.fromJsonValue(blobData)
            } catch (e: Exception) {
                callback(listOf(), Exception(e.message))
                return@launch
            }
            if (blobs != null) {
                callback(blobs, null)
            } else {
                callback(listOf(), Exception("Could not get blobs array"))
            }
        }
    }
    fun getBlobPathForSpineHref(href: String, callback: (String?, Exception?) -> Unit) {
        coroutineScope.launch {
            val result = try {
                val jsFunction = jsNavigator.getFunction("getBlobPathForSpineHref")
                // The reply must be a non-null String. Null or any other type throws in the cast
                // and is reported as an error after logging.
                jsFunction.call(arrayOf(href)) as String
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.blobPathForSpineHref, e)
                callback(null, Exception(e.message))
                return@launch
            }
            callback(result, null)
        }
    }
    fun getCurrentBackgroundColor(readingMode: ReadingMode? = null, callback: (String?, Exception?) -> Unit) {
        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("getCurrentBackgroundColor")
                // A null reading mode is sent as the string default.
                val paramStr = readingMode?.string ?: "default";
                val result = jsFunction.call(arrayOf(paramStr));
                if (result != null) {
                    // A reply that is not a string makes this cast throw. The catch below logs it
                    // and reports it as an error.
                    callback(result as String?, null);
                } else {
                    callback(null, Exception("Could not get background color"));
                }
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.getCurrentBackgroundColor, e);
                callback(null, Exception(e.message));
            }
        }
    }
    @Throws(JSONException::class)
    suspend fun pageLinkToLocation(pageLink: Link): Locator? {
        var location: Locator? = null
        // JSONObject parsing runs before the coroutine and outside any try. If pageLink.toString()
        // is not JSON object text, the JSONException reaches the caller, as the @Throws annotation
        // declares.
        val pageLinkJSON = JSONObject(pageLink.toString())
        coroutineScope.async {
            location = try {
                val jsFunction = jsNavigator.getFunction("pageLinkToLocation")
                // The reply must already be a Locator instance. Any failure, including a reply of
                // another type, is swallowed and the function returns null.
                jsFunction.call(arrayOf(pageLinkJSON)) as Locator
            } catch (exception: Exception) {
                null
            }
        }.await()
        // The async block writes location and this line reads it after await has resumed, so the
        // value returned is the one set inside the block.
        return location
    }
    fun cleanUp() {
        // Native subscriptions for location and taps are removed first, then the JS selection is
        // cleared, then the blank page is loaded. jsNavigator stays assigned, so later JS calls
        // still target the old wrapper.
        removeAllSignalHandler()
        clearSelection()
        coroutineScope.launch {
            webView.loadUrl("about:blank")
        }
    }
    fun destroy() {
        // The JS interface registered on the relay's view under this name is removed first, then
        // the view is destroyed, and the scope is cancelled last. Pending coroutines are cancelled
        // and work launched afterwards does not run, so the navigator is not usable after this.
        relay.webView.removeJavascriptInterface("JalbeTix_Core_WebviewRelay_imports");
        this.webView.destroy();
        this.coroutineScope.cancel();
    }
    /// This function is used get the view settings set in the JS object for epubNavigator.
    /// - Parameter callback: Handler called with the view settings or the error that occurred
    fun getViewSettings(callback: ( ViewSettings?, Exception?) -> Unit) {
        // Holds the JS call's error message for the final callback. It stays null when the call
        // succeeded, so a null decode after a successful call is reported as an Exception with a
        // null message.
        var errormessage: String? = null
        coroutineScope.launch {
            var JSreply: Any?
            try {
                val jsFunction = jsNavigator.getFunction("getViewSettings");
                JSreply = jsFunction.call(arrayOf());
            } catch (e: Exception) {
                errormessage = e.message;
                ErrorLogger.logInvocationFailure(BridgeErrorType.getViewSettings, e);
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString());
                JSreply = null;
            }

            // Decoding runs even after a failed call, with a null reply.
            val reply = viewSettingsAdapter.fromJsonValue(JSreply);
            if (reply != null) {
                callback(reply,null);
            } else {
                callback(null, Exception(errormessage));
            }
        }
    }
    /**
     * Sets the view settings in the reading system, then updates the initial
     * reading mode, font size and spread mode where they are given.
     * @param viewSettings: the settings to apply
     */
    fun setViewSettings(viewSettings: ViewSettings) {
        // The settings are serialized before the coroutine starts, then applied in order. The
        // whole object goes to setViewSettings first, then updateInitialSetting runs once each for
        // a non-null reading mode, font size and spread mode.
        val viewSettingsJSON = viewSettingsAdapter.toJson(viewSettings);
        coroutineScope.launch {
            val jsFunction = jsNavigator.getFunction("setViewSettings")
            jsFunction.call(arrayOf(viewSettingsJSON));

            if (viewSettings.readingMode != null) {
                val functionResult = jsNavigator.getFunction("updateInitialSetting");
                // The keys are fixed strings passed to the JS function as they are. The ?. repeats
                // the null check because the property is read a second time after the check.
                functionResult.call(arrayOf("reading-mode", viewSettings.readingMode?.string));
            }

            if (viewSettings.fontSize != null) {
                val functionResult = jsNavigator.getFunction("updateInitialSetting");
                // toInt() drops any fractional part, so a font size of 16.5 would be sent as 16.
                functionResult.call(arrayOf("font-size", viewSettings.fontSize?.toInt()));
            }

            if (viewSettings.spreadMode != null) {
                val functionResult = jsNavigator.getFunction("updateInitialSetting");
                functionResult.call(arrayOf("spread-mode", viewSettings.spreadMode?.string));
            }
        }
    }
    fun setScreenTransitionAnimation(animationOpts: Map<String, String>, callback: (Boolean?, Exception?) -> Unit) {
        // Declared as a Map<String, String> type so Moshi writes the options as a flat JSON
        // object. A one-entry map becomes a JSON object string with one key.
        val animationOptsType: ParameterizedType = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            String::class.java)
        val animationOptsAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(animationOptsType)
        val animationOptsJSON = animationOptsAdapter.toJson(animationOpts)
        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("setScreenTransitionAnimation");
                jsFunction.call(arrayOf(animationOptsJSON));
                callback(true, null);
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.setScreenTransitionAnimation, e);
                val error = NavigatorError.errorDescription(e);
                Log.e("Navigator", error.message.toString());
                // Unlike most methods here, this passes the original exception on, not a new one
                // carrying only its message.
                callback(null, e);
            }
        }
    }
    fun enableScreenTransitionAnimation(enabled: Boolean, callback: (Boolean?, Exception?) -> Unit) {
        // The flag is stored before the JS call and is kept even if that call fails.
        isScreenTransitionAnimationEnabled = enabled;
        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("enableScreenTransitionAnimation");
                jsFunction.call(arrayOf(enabled));
                callback(true, null);
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.enableScreenTransitionAnimation, e);
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString());
                callback(null, Exception(e.message));
            }
        }
    }
    /// Calls `addHighlight` method in JS
    /// - Parameters:
    ///   - id: Identifier of the highlight we add
    ///   - startLoc: Locator indicating the start coordinate of highlight.
    ///   - endLoc: Locator indicating the end coordinate of highlight.
    ///   - color: Color value for the highlight.
    ///   - duration: Duration passed to the JS function
    fun addHighlight(id: String, startLoc: Locator, endLoc: Locator, color: String, duration: Int = 0) {
        // Both locators are sent as JSON strings rather than objects, and duration defaults to 0.
        // Failures are logged only; there is no callback.
        val startLocStringspacified = locationAdapter.toJson(startLoc);
        val endLocSerialized = locationAdapter.toJson(endLoc);
        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("addHighlight");
                jsFunction.call(arrayOf(id, startLocStringspacified, endLocSerialized, color, duration))
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.addHighlight, e);
            }
        }
    }
    /**
     * The defaults send an empty color and a zero duration. As with addHighlight, failures are
     * only logged.
     */
    fun setHighlightingOnReflow(flag: Boolean, color: String = "", duration: Int = 0) {
        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("setHighlightingOnReflow");
                jsFunction.call(arrayOf(flag, color, duration));
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.setHighlightingOnReflow, e);
            }
        }
    }
    /// Calls `addHighlightList` method in JS - used to load existing highlights in the chapter to be shown
    /// to users
    /// - Parameters:
    ///   - list: The complete highlight models of type `NewHighlightInfo`
    fun addHighlights(list: List<NewHighlightInfo>) {
        // The whole list goes to JS in a single call as one JSON array string.
        val serializedHighlightList = highlightsAdapter.toJson(list);
        coroutineScope.launch {
            try {
                val jsFunction = jsNavigator.getFunction("addHighlightList");
                jsFunction.call(arrayOf(serializedHighlightList));
            } catch (e: Exception) {
                ErrorLogger.logInvocationFailure(BridgeErrorType.addHighlightList, e);
            }
        }
    }
/// Calls `updateHighlight` method in JS. Mainly used for updating styles of highlight.
/// - Parameters:
///   - id: Identifier of the highlight will be updated.
///   - color: New color for the highlight.
    fun updateHighlight(id: String, color: String) {
        // No result or error comes back to the caller.
        coroutineScope.launch {
            val jsFunction = jsNavigator.getFunction("updateHighlight")
            jsFunction.call(arrayOf(id, color))
        }
    }
/// - Parameter id: The highlight identifier to be removed
    fun removeHighlight(id: String) {
        coroutineScope.launch {
            // Calls the JS function named deleteHighlight with the single id.
            val jsFunction = jsNavigator.getFunction("deleteHighlight")
            jsFunction.call(arrayOf(id))
        }
    }
    fun removeHighlights(list: List<String>) {
        // The ids are serialized on the caller's thread into one JSON array string; two ids become
        // a two-element array.
        val serializedHighlightIDList = highlightsIdAdapter.toJson(list);
        coroutineScope.launch {
            val jsFunction = jsNavigator.getFunction("deleteHighlightList");
            jsFunction.call(arrayOf(serializedHighlightIDList));
        }
    }
    fun clearSelection() {
        coroutineScope.launch {
            // This check is needed because cleanUp calls clearSelection whether or not a
            // publication was opened. Without it, the lateinit access would throw inside the
            // coroutine.
            if (::jsNavigator.isInitialized) {
                val jsFunction = jsNavigator.getFunction("clearSelection");
                jsFunction.call(arrayOf());
            }
        }
    }
    fun removeReflowHighlightAndRefreshID() {
        coroutineScope.launch {
            // Only call into JS once a publication has been opened
            if (::jsNavigator.isInitialized) {
                try {
                    val jsFunction = jsNavigator.getFunction("removeReflowHighlightAndRefreshID")
                    jsFunction.call(arrayOf())
                } catch (e: Exception) {
                    ErrorLogger.logInvocationFailure(BridgeErrorType.removeReflowHighlightAndRefreshID, e)
                }
            }
        }
    }
    fun configureMiroVik(zone: MiroVik) {
        // The zone is added to the list first. Its tap lambda is then stored and subscribed
        // through addOnViewportTappedHandler, so the lambda also ends up in listOfTappedHandlers.
        hotZones.add(zone)
        // Each zone gets its own tap subscription, which acts only on taps inside its geometry.
        val tapHandler: (TapLocation) -> Unit = { tap ->
            val area = zone.geometry
            if (tap.x >= area.x && tap.x < area.x + area.width && tap.y >= area.y && tap.y < area.y + area.height) zone.onTap()
        }
        // The bounds test is half-open. For a zone at x 0 with width 100, a tap at x 99.5 triggers
        // it and a tap at x 100 does not, so two zones sharing an edge never both fire for a tap
        // exactly on it.
        hotZoneTapHandlers[zone] = tapHandler
        addOnViewportTappedHandler(tapHandler)
    }
    fun removeMiroVik(zone: MiroVik) {
        // Only a listed zone is unsubscribed. remove drops the first matching entry, so a zone
        // configured twice stays listed once.
        if (hotZones.contains(zone)) {
            hotZones.remove(zone);
            unsubscribeMiroVik(zone)
        }
    }
    fun removeAllHotZones() {
        // Every listed zone is unsubscribed before the list is cleared. unsubscribeMiroVik does
        // nothing for a zone whose handler was already removed.
        hotZones.forEach { unsubscribeMiroVik(it) }
        hotZones.clear();
    }
    private fun unsubscribeMiroVik(zone: MiroVik) {
        // Two lookups lead from the zone to its subscription: zone to tap lambda, then tap lambda
        // to its Event wrapper. If either lookup misses, nothing is unsubscribed; each entry found
        // is removed on the way.
        val tapHandler = hotZoneTapHandlers.remove(zone) ?: return
        val internalHandler = listOfTappedHandlers.remove(tapHandler) ?: return
        EventBus.unsubscribe(internalHandler, viewportTappedEventId)
    }
    fun setGestureParameters(parameters: GestureParameters) {
        parameters.swipeVelocityThreshold?.let { swipeVelocityThreshold = it.toDouble() }
        parameters.panPageTurnThreshold?.let { panPageTurnThreshold = it.toDouble() }
        // The whole parameters object is sent to setPanSettings. Moshi omits null fields by
        // default, so only the values that were given reach JS.
        val paramsString = moshi.adapter(GestureParameters::class.java).toJson(parameters)
        coroutineScope.launch {
            val jsFunction = jsNavigator.getFunction("setPanSettings");
            jsFunction.call(arrayOf(paramsString));
        }
    }

    companion object Factory {
        /**
         * Builds the WebView through the factory and labels it with the class's simple name. By
         * default the navigator gets a MainScope, whose dispatcher runs every launched bridge call
         * and its callback on the Android main thread.
         */
        fun makeNavigator(
            context: Context,
            webViewFactory: WebView.Factory = WebView.Factory,
            coroutineScope: CoroutineScope = MainScope(),
        ): Navigator {
            val simpleName = Navigator::class.simpleName
            val view = webViewFactory.makeWebView(context)
            view.label = simpleName
            return Navigator(view, coroutineScope)
        }
    }
}
