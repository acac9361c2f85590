/*
 * Static onboarding helpers: linear interpolation, opening a named destination, and showing the
 * onboarding-finished dialog.
 */
package app.onboarding

import app.account.FragmentNoOpLambdaAlt
import app.di3.AppContext
import display.DensityUtils
import com.evsanor.pressreader.android.core.RouterFragment

object OnboardingBannerHelper {

	// Linear interpolation between start and stop.
	@JvmStatic
	fun lerp(start: Float, stop: Float, fraction: Float): Float {
		// A fraction of 0 gives start and 1 gives stop, e.g. lerp(0, 100, 0.25) = 25; values
		// outside 0..1 extrapolate.
		return fraction * stop + (1 - fraction) * start
	}

	/** Opens a destination screen ("DESTINATION_SCREEN_...") in the router. */
	@JvmStatic
	fun openScreen(router: RouterFragment?, destination: String) {
		AppContext.getInstance().getNavigationController().openScreen(router, destination)
	}

	@JvmStatic
	fun showOnboardingFinishedBanner(fragment: RouterFragment?, screenName: String) {
		// The per-screen flag is cleared before the dialog is built, so it is cleared even when
		// fragment is null and nothing is shown.
		AppContext.getInstance().getUserSettings().statePrefs
			.edit()
			.putBoolean("need_show_onboarding_finished_banner$screenName", false).apply()
		AppContext.getInstance().getNavigationController().fragmentFactory.createOnBoardingFinishedDialog(screenName).also {
			if (DensityUtils.isTablet()) {
				fragment?.childFragmentManager?.run {
					it.show(this, "OnBoardingFinishedFragment")
				}
			} else {
				fragment?.showDialog(it, null, FragmentNoOpLambdaAlt)
			}
		}
	}
}
