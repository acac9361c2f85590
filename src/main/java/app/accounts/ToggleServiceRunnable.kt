/*
 * RxJava Action that flips the selected service's enabled state through the auth presenter. It
 * sets loading first, and returns right there if no service is selected. It refreshes only when
 * getService() returns null.
 */
package app.accounts

import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsController
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.functions.Action

class ToggleServiceRunnable(val owner: AccountsController) : Action {
    override fun run() {
        owner.progress.setLoading(true)
        val service = owner.selectedService ?: return
        val enabled = !service.enabled
        val authPresenter = owner.authPresenter
        authPresenter.setServiceEnabled(service, enabled)
        val serviceManager = (owner.serviceManager.value as ServiceManager).getService()
        if (serviceManager == null) {
            authPresenter.refresh()
        }
    }
}
