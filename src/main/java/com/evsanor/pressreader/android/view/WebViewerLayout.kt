package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.ui.PageType
import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * A frame holding one [WebView] that shows the web content of a page of the app (the order page,
 * the first and last pages of an issue). Subclasses decide where the content comes from.
 */
abstract class WebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val webView: WebView = WebView(context).also {
        addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Loads the content of [pageName] for [newspaper]; [width] is the page width where it matters. */
    abstract fun loadPageContent(pageName: PageType, newspaper: Publication2?, width: Int)
}
