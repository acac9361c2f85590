package tracking

import android.content.Context
import android.content.Intent
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.evsanor.pressreader.android.oem.Main

/**
 * Opens the links of Braze messages (push, in-app, content cards) in the app: the main screen gets
 * the link as its intent data and resolves it like any other deep link.
 */
class BrazeDeeplinkListener : BrazeDeeplinkHandler() {

    override fun gotoUri(context: Context, uriAction: UriAction) {
        val intent = Intent(Intent.ACTION_VIEW, uriAction.uri, context, Main::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
    }
}
