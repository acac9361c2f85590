/*
 * Carries the account ID, the target service and the settings migrations read from AppContext at
 * construction.
 */
package app.migration

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service

class AccountMigrationState {


    var accountId: String? = null
    lateinit var to: Service
    val migrations: List<SessionTaskFactory> = AppContext.getInstance().accountSettingsMigrations

}
