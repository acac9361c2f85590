/*
 * Wraps a MirovikController for the settings screen and sends the enabled flag to the backend with
 * a blocking SponsorshipManager/SetMirovikStatus request.
 */
package app.debug

import app.gallery.ServiceProvider
import com.google.gson.JsonElement
import logging.Logger
import io.reactivex.Single
import app.settings.dialogs.MirovikController
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.ApiRequest

class MirovikSettingsManager(
        val mirovikController: MirovikController
) :
        FlagStore {

    override fun setMirovikEnabled(enabled : Boolean){
        mirovikController.setEnabled(enabled, false)
    }

    override fun isMirovikEnabled() : Boolean{
        return mirovikController.isEnabled()
    }
    override fun isMirovikAvailable() : Boolean{
        return !mirovikController.isBlocked() && mirovikController.isAvailable()
    }
    override fun updateMirovikStatus(enabled : Boolean) : Boolean{
        //set on backend
        try {
            val jsonRequest = JsonObject()
            jsonRequest.addProperty("enabled", enabled)
            val req = ApiRequest(ServiceProvider.getService(), "SponsorshipManager/SetMirovikStatus")
            req.body = jsonRequest.toString()

            // blockingGet holds the calling thread until the request completes or fails.
            val response: Single<JsonElement> = req.post()
            // A null result turns the controller state off, while an error thrown by blockingGet
            // goes to the catch and leaves the state unchanged.
            val success = response.blockingGet() != null

            if (!success) {
                mirovikController.setState(false)
            }
        } catch (e : Exception) {
            Logger.bus.logError(e)
        }
        // The result is the controller's enabled state after the call, not whether the request
        // succeeded.
        return mirovikController.isEnabled()
    }
    override fun hasSponsor() : Boolean{
        return mirovikController.getSponsor() != null
    }
}
