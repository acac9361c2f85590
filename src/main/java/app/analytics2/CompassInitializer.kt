/*
 * Starts the Compass tracker for the application with the configured Compass id.
 */
package app.analytics2

import android.app.Application
import app.config.AppConfiguration
import com.marfeel.compass.tracker.CompassTracking

public fun initializeCompass(application: Application, appConfiguration: AppConfiguration) {
    CompassTracking.initialize(application, appConfiguration.config.compassId, 11)
}
