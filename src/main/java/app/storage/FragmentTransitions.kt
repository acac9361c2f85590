/*
 * Extension helpers for fragment transaction animations and for opening the app's system settings
 * page.
 */
package app.storage

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import display.DensityUtils
import com.evsanor.bp.android.R

fun FragmentTransaction.setFadeTransition() {
    setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
}

fun FragmentTransaction.setScaleFadeTransition() {
    // Tablets get the scale-fade pair; other devices fall back to the slide-down animation.
    if (DensityUtils.isTablet) {
        this.setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out)
    } else {
        this.setSlideDownTransition()
    }
}

/**
 * Opens the system application-details screen for this app, addressed by a package: URI built from
 * its own package name.
 */
fun FragmentActivity.openAppSettings() {
    val packageName = this.packageName
    this.startActivity(Intent().apply {
        this.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        this.data = Uri.fromParts("package", packageName, null)
    })
}

fun FragmentTransaction.setSlideDownTransition() {
    this.setCustomAnimations(R.anim.slide_down_in, R.anim.slide_down_out)
}
