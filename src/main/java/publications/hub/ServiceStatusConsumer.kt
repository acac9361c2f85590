/*
 * Callback that receives a Pair whose first element is an account. When a default service supports
 * mirovik and that account is authorized and mirovik, it sets the view model's isRefreshing flag
 * and posts true to needsSignIn.
 */
package publications.hub

import hotspot.Account
import android.util.Pair
import app.di3.AppContext
import app.settings.dialogs.MirovikController

class ServiceStatusConsumer(private val owner: PublicationViewModel) : MirovikController.Callback2 {

        override fun accept(value: Any?) {
            // A value that is not a Pair throws ClassCastException here.
            val mirovikAccount = (value as Pair<*, *>).first
            val currentService = AppContext.getInstance().serviceRepository().getDefaultService()
            currentService?.let {
                // This needs a default service that supports mirovik and an authorized mirovik
                // account.
                if (it.supportsMirovik && (mirovikAccount as Account).isAuthorized()
                    && (mirovikAccount as Account).isMirovik
                ) {
                    // isRefreshing comes from the controller's own account, not from the one
                    // passed in.
                    val mirovikAccountUpdate = AppContext.getInstance().mirovikController().account
                    owner.isRefreshing = mirovikAccountUpdate.isAuthorized() && mirovikAccountUpdate.isMirovik
                    owner.needsSignIn.postValue(true)
                }
            }
        }
    }
