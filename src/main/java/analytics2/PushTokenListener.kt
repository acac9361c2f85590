package analytics2

import android.content.Context
import android.content.SharedPreferences
import com.braze.Braze
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import push.PushService

/**
 * Hands the device's messaging token to Braze, so Braze can reach the device, and shows Braze's
 * own push messages. The token is sent again only when it changed, or after the Braze user
 * changed (which wipes [preferences]).
 */
class PushTokenListener(
    private val context: Context,
    private val preferences: SharedPreferences
) : PushService {

    override fun handlePushMessage(message: RemoteMessage): Boolean =
        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, message)

    override fun updateUninstallToken(token: String) {
        BrazeAnalytics.PreferenceWriter.saveIfChanged(preferences, "PushToken", token) {
            Braze.getInstance(context).registeredPushToken = token
        }
    }
}
