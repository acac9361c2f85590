/*
 * Runs after authorization succeeds. It records an analytics event for the provider, then closes
 * the web viewer fragment.
 */
package app.listeners

import app.di3.AppContext
import app.auth.AuthorizationController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.fragment.WebViewerFragment

class ProviderCallback(
    val unsubscribe:Boolean,
    val providerId:String,
    val fragment: WebViewerFragment
) : AuthorizationController.AuthorizedListener{

    override fun onAuthorized(service: Service?, silent: Boolean, remember: Boolean) {
        val analytics = AppContext.instance().analytics

        // Unsubscribe set to true records a sign-up. Otherwise it records a login, which needs a
        // non-null service or throws a NullPointerException.
        if(unsubscribe) {
            analytics.trackSignUpEvent(providerId)
        }
        else {
           if(!unsubscribe) {
               analytics.trackLogin(service!!, providerId)
           }
        }
        // The fragment is finished after the event is tracked, whichever branch ran.
        fragment.finish()
    }
}
