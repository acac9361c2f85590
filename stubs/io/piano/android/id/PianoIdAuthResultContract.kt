/*
 * Stand-in for the Piano ID SDK, which no registry serves: the contract of its sign-in screen. No
 * screen answers the intent, and a result carries a token only when a test has set one on PianoId.
 */
package io.piano.android.id

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.piano.android.id.models.PianoIdToken

class PianoIdAuthResultContract : ActivityResultContract<PianoId.SignInRequest, PianoIdToken?>() {

    override fun createIntent(context: Context, input: PianoId.SignInRequest): Intent =
        Intent(ACTION_SIGN_IN).putExtra(EXTRA_APP_ID, input.appId)

    /** Null unless the sign-in ended with RESULT_OK and a test has set a token. */
    override fun parseResult(resultCode: Int, intent: Intent?): PianoIdToken? =
        if (resultCode == Activity.RESULT_OK) PianoId.getInstance().token else null

    private companion object {
        const val ACTION_SIGN_IN = "io.piano.android.id.SIGN_IN"
        const val EXTRA_APP_ID = "io.piano.android.id.APP_ID"
    }
}
