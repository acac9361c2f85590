package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.net.Uri
import app.service.ServiceManagerAdapter
import app.ui.PageType
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.net.ApiRequest
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Builds the addresses of the KyM web content shown inside app pages (KyMWebViewerLayout): one
 * per page type, on the current service's server, for the publication and issue shown and with the
 * account's token so the content can be personalised.
 */
class KymWebLinkExtender(
    private val context: Context,
    private val appToken: ServiceManagerAdapter,
    private val serviceManager: ServiceManager
) {

    /**
     * The content address of [pageType], e.g. ".../kym/page0?cid=1234&date=20240131&width=720".
     * The issue's cid and date are left out without a [newspaper], and the width when it is 0. The
     * service is the app's current one ([appToken] hands out the same service manager).
     */
    fun webContentUrl(pageType: PageType, newspaper: Publication2?, width: Int = 0): String {
        val service = serviceManager.currentService()
        val base = service?.baseUrl?.takeIf { it.isNotEmpty() } ?: ApiRequest.serverUrl
        val builder = Uri.parse(base).buildUpon()
            .appendEncodedPath("kym")
            .appendEncodedPath(pageType.value)
        newspaper?.cid?.let { builder.appendQueryParameter("cid", it) }
        newspaper?.issueDate?.let { builder.appendQueryParameter("date", SimpleDateFormat("yyyyMMdd", Locale.US).format(it)) }
        if (width > 0) {
            builder.appendQueryParameter("width", width.toString())
        }
        service?.authId?.let { builder.appendQueryParameter("accessToken", it) }
        return builder.build().toString()
    }
}
