/*
 * Turns About navigation events into actions on the fragment while the owner is resumed. Back
 * reopens the router fragment, OpenUrl passes the URL to the page controller, and Share opens a
 * system chooser for plain text. Collection stops when the owner leaves RESUMED and starts again
 * on the next resume.
 */
package app.about

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.ui.about.AboutFragment
import com.evsanor.pressreader.android.ui.about.AboutNavigationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun Flow<AboutNavigationEvent>.collectAboutNavigation(lifecycleOwner: LifecycleOwner, fragment: AboutFragment) =
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectLatest {
            when (it) {
                AboutNavigationEvent.Back -> {
                    fragment.pageController.openRouter(fragment.routerFragment, null, true)
                }
                is AboutNavigationEvent.OpenUrl -> {
                    fragment.pageController.openUrl(fragment.activity, it.url)
                }
                is AboutNavigationEvent.Share -> {
                    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it.text)
                    // The chooser gets a null title, so the system default title is used.
                    fragment.startActivity(Intent.createChooser(intent, null))
                }
                else -> {}
            }
        }
    }
