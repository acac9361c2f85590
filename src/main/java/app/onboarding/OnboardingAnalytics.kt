package app.onboarding

import analytics2.BrazeAnalytics
import app.di3.AppContext

/**
 * Reports that the reader finished onboarding: each registered Braze tracker logs it as a custom
 * event; with no Braze tracker nothing is sent.
 */
object OnboardingAnalytics {

    fun track() {
        AppContext.getInstance().analyticsTracker.trackers
            .filterIsInstance<BrazeAnalytics>()
            .forEach { it.logCustomEvent("OnboardingCompleted", null) }
    }
}
