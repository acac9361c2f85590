package app.analytics2

import android.content.Intent
import android.net.Uri
import app.di3.AppContext
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.evsanor.pressreader.android.oem.Main
import timber.log.Timber

/**
 * Opens the links of AppsFlyer OneLinks in the app, also the deferred ones (a link followed before
 * the app was installed): the link's deep_link_value goes to the main screen as its intent data,
 * which resolves it like any other deep link. A link without a value only opens the app.
 */
class AppsFlyerDeepLinkListener : DeepLinkListener {

    override fun onDeepLinking(result: DeepLinkResult) {
        if (result.status != DeepLinkResult.Status.FOUND) {
            Timber.d("AppsFlyer deep link: %s", result.status)
            return
        }
        val value = result.deepLink?.deepLinkValue
        val context = AppContext.getInstance().context
        val intent = if (value.isNullOrEmpty()) {
            Intent(context, Main::class.java)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(value), context, Main::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
    }
}
