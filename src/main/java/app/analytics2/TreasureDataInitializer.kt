/*
 * Configures the shared TreasureData instance at startup. It sets the encryption key and turns off
 * logging, creates the shared instance from the configured endpoint, then points that instance at
 * the configured database and table. Finally it enables automatic appending of a unique id and of
 * model, app and locale details.
 */
package app.analytics2

import android.app.Application
import app.config.AppConfiguration
import com.treasuredata.android.TreasureData

public fun initializeTreasureData(application: Application, appConfiguration: AppConfiguration) {
    TreasureData.initializeEncryptionKey("YOUR_ENCRYPTION_KEY")
    TreasureData.disableLogging()
    // This must run before the sharedInstance() calls below, which configure the instance it
    // creates.
    TreasureData.initializeSharedInstance(application.getApplicationContext(), appConfiguration.config.treasureEndpoint)
    TreasureData.sharedInstance().setDefaultDatabase(appConfiguration.config.treasureDatabase)
    TreasureData.sharedInstance().setDefaultTable(appConfiguration.config.treasureTable)
    TreasureData.sharedInstance().enableAutoAppendUniqId()
    TreasureData.sharedInstance().enableAutoAppendModelInformation()
    TreasureData.sharedInstance().enableAutoAppendAppInformation()
    TreasureData.sharedInstance().enableAutoAppendLocaleInformation()
}
