package core

import android.content.Intent
import android.net.Uri
import android.view.View
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.Main
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/**
 * The account-settings migration (app.migration.NewspaperMigration, registered by AppInitializer and
 * run at sign-in through AccountMigrationState): the newspapers the reader kept while anonymous
 * join the account's.
 */
class AccountMigrationTest : AppTest() {

    private fun service(): Service = AppContext.getInstance().serviceManager.currentService!!

    /** The reader's newspapers on the server, as the app asks for them with the service's token. */
    private fun myNewspapers(command: String = "GetMyNewspapers", cid: String? = null): List<String> =
        ApiRequest(service(), "mynewspapers/$command").apply { cid?.let { addQueryParameter("cid", it) } }
            .get().blockingGet().asJsonArray.map { it.asJsonObject.get("CID").asString }

    /** Signs in from the sign-in link's screen, as a reader types it. */
    private fun signIn(password: String) {
        startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/sign-in")))
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.sign_in_button) != null })
        val form = shownDialog()!!.window!!.decorView
        form.findViewById<TextInputLayout>(R.id.login).editText!!.setText("reader@example.com")
        form.findViewById<TextInputLayout>(R.id.password).editText!!.setText(password)
        form.findViewById<View>(R.id.sign_in_button).performClick()
    }

    @Test
    fun signInMergesTheAnonymousReadersNewspapersIntoTheAccount() {
        startHome()
        assertEquals(listOf("1002"), myNewspapers("AddByCid", "1002"))

        signIn("reader-pass")
        assertTrue(waitFor { !service().isAnonymous })
        assertTrue(waitFor { myNewspapers().toSet() == setOf("1001", "2001", "1002") })
    }

    /** A refused sign-in leaves the account as it was: nothing is migrated. */
    @Test
    fun refusedSignInMigratesNothing() {
        startHome()
        myNewspapers("AddByCid", "1002")
        signIn("wrong")
        waitFor { false }
        assertTrue(service().isAnonymous)
        assertEquals(listOf("1002"), myNewspapers())
    }
}
