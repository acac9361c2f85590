package app.analytics2

import android.app.Application
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import app.config.AppConfiguration

object ComscoreInitializer {

    @JvmStatic
    fun initialize(application: Application, appConfiguration: AppConfiguration) {
        // Build a publisher configuration from the configured comScore publisher ID
        val comscoreAppId = appConfiguration.analyticsConfig.comscoreAppId
        // The client is added before Analytics.start so that the started session reports to this
        // publisher ID.
        val clientConfiguration = PublisherConfiguration.Builder()
            .publisherId(comscoreAppId)
            .build()

        // Add the client configuration to the Analytics configuration
        Analytics.getConfiguration().addClient(clientConfiguration)

        // Enable implementation validation mode
        Analytics.getConfiguration().enableImplementationValidationMode()

        // Launch ComScore lib
        Analytics.start(application.applicationContext)
    }

}
