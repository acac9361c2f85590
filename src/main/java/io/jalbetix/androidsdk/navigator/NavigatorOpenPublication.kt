/*
 * Opens a publication through the JS bridge. It creates a JS navigator, stores it on this
 * Navigator, sets stylesheet and base paths, and attaches a native listener to each navigator
 * event. It then sends the manifest together with the options serialized to JSON. If creation
 * fails, callback receives that exception; otherwise it receives null once the open call returns.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import app.errors.BridgeErrorType
import app.errors.ErrorLogger
import io.jalbetix.androidsdk.publication.Locator
import jsbridge.JsNavigator

internal suspend fun Navigator.openPublicationFromJs(
    jsNavigator: JsNavigator,
    callback: (Exception?) -> Unit,
    initialLocator: Locator?,
    viewSettings: ViewSettings,
    manifestBody: String
) {
    // If creation fails, the error is logged and passed to callback, and the function returns
    // before jsNavigator is assigned or any later step runs.
    val jsNav = try {
        jsNavigator("navigator", "createNavigatorForNative")("body") as JsNavigator
    } catch (e: Exception) {
        ErrorLogger.logInvocationFailure(BridgeErrorType.createNavigatorForNative, e)
        Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
        callback(e)
        return
    }

    this.jsNavigator = jsNav

    // A failure to set custom stylesheet paths is only logged, and opening goes on.
    try {
        val setCustomStyleSheetPaths =
            jsNav("setCustomStyleSheetPaths")
        setCustomStyleSheetPaths(getCustomStyleSheetPaths())
    } catch (e: Exception) {
        ErrorLogger.logInvocationFailure(BridgeErrorType.setCustomStyleSheetPaths, e)
    }

    // From here on, exceptions are not caught, so they leave this function without callback being
    // called.
    val setContentModuleBase =
        jsNav("setContentModuleBase")
    setContentModuleBase("https://loader.reader.example/Runtime/WebView/node_modules/@reader/content/dist")

    val setCssBase =
        jsNav("setCssBase")
    setCssBase("https://loader.reader.example/Runtime/WebView/readium-css")

    // Listeners are attached before the publication is opened, so they are already in place for
    // any events the open raises.
    jsNav("onLocationChanged").addListener(locationChangedListener())
    jsNav("onSelectionChanging").addListener(selectionChangingListener())
    jsNav("onViewportTapped").addListener(viewportTappedListener())
    jsNav("onHighlightSelected").addListener(highlightSelectedListener())
    jsNav("onSelectionChanged").addListener(selectionChangedListener())
    jsNav("onPinch").addListener(pinchListener())
    jsNav("onExternalLinkClicked").addListener(externalLinkClickedListener())
    jsNav("onContentIsLoading").addListener(contentIsLoadingListener())
    jsNav("onPageLabelInfoChanged").addListener(pageLabelInfoChangedListener())
    jsNav("onViewportResizeStart").addListener(viewportResizeStartListener())
    jsNav("onViewportResized").addListener(viewportResizedListener())
    jsNav("onViewportResizeStartImmediate").addListener(viewportResizeStartImmediateListener())

    val opts = OpenPublicationOptions(initialLocator, viewSettings)
    val adapter = getMoshi().adapter(OpenPublicationOptions::class.java).toJson(opts)

    val openPublication =
        jsNav("openPublicationFromJSON")

    openPublication(manifestBody, "", adapter)

    callback(null)
}
