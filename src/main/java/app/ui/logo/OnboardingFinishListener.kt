/*
 * Completes onboarding on click. When onboarding is enabled in the config, it tracks the event,
 * clears the need-show flag in the state preferences and the settings, records that onboarding was
 * passed, and updates banner rotation. The fragment is finished in every case.
 */
package app.ui.logo

import android.view.View
import android.view.View.OnClickListener
import app.di3.AppContext
import app.onboarding.OnboardingAnalytics
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment

class OnboardingFinishListener : OnClickListener {

    constructor(fragment: OnboardingIntroFragment) {
        this.fragment = fragment;
    }

    override fun onClick(v: View) {

        if (AppContext.getInstance().config.onboarding.isEnabled) {

            OnboardingAnalytics.track();
            val settings = AppContext.getInstance().settings;
            settings.statePrefs.edit().putBoolean("need_show_onboarding", false).apply();
            settings.setOnboardingIntroNeeded(false);

            settings.statePrefs.edit()
                    .putBoolean("is_onboarding_passed", true)
                    .apply();

            settings.updateBannerRotation();
        }

        // Runs even when onboarding is disabled, finishing with result 0.
        fragment.finishWithTargetController(0);
        fragment.activityAsBase;

    }

    val fragment: OnboardingIntroFragment
}
