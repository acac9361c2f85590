package app.startup

import app.recent.Injector
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Action

/**
 * A start-up task of the main screen: the signed-in account of [service] is read from the server
 * again (its account id and profile were missing) and the service list is saved with it.
 */
class AccountLoader(private val main: Main, private val service: Service) : Action {
    override fun run() {
        Injector.component.authPresenter.updateService(service, true)
    }
}
