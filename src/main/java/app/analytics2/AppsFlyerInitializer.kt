/*
 * Configures the shared AppsFlyer instance from the analytics configuration and then starts it,
 * adding the deep-link setup only when a OneLink domain is configured.
 */
package app.analytics2

import android.app.Application
import com.appsflyer.AppsFlyerLib
import app.config.AppConfiguration

object AppsFlyerInitializer {

    @JvmStatic
    fun initialize(application: Application, appConfiguration: AppConfiguration) {
        val appsFlyerConfiguration = appConfiguration.analyticsConfig

        val appsFlyerOneLinkDomainName = appsFlyerConfiguration.appsFlyerOneLinkDomain
        val appsFlyerAppId = appsFlyerConfiguration.appsFlyerAppId
        val appsFlyerInviteOneLink = appsFlyerConfiguration.appsFlyerInviteOneLink

        // The null argument registers no conversion listener here.
        AppsFlyerLib.getInstance().init(appsFlyerAppId, null, application)

        // An empty domain skips the custom domain, the invite OneLink and the deep-link
        // subscription together; the invite link is not checked on its own.
        if (appsFlyerOneLinkDomainName.isNotEmpty()) {
            AppsFlyerLib.getInstance().setOneLinkCustomDomain(appsFlyerOneLinkDomainName)
            AppsFlyerLib.getInstance().setAppInviteOneLink(appsFlyerInviteOneLink)
            AppsFlyerLib.getInstance().subscribeForDeepLink(AppsFlyerDeepLinkListener())
        }

        AppsFlyerLib.getInstance().start(application)
    }
}
