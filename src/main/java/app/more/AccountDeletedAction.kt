package app.more

import app.auth.AuthPresenter
import app.di3.AppContext
import app.migration.AccountMigrationState
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action

/**
 * Runs once the server has deleted the account: the service drops the account locally, without
 * telling the server again.
 */
class AccountDeletedAction(private val service: Service) : Action {
    override fun run() {
        val appContext = AppContext.getInstance()
        AuthPresenter(appContext.settings, appContext.generalInfo, appContext.serviceManager, AccountMigrationState())
            .signOut(service, false)
    }
}
