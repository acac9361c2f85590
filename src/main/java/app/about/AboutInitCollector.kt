/*
 * Binds About screen state to the fragment's views while the lifecycle owner is resumed. Each
 * AboutItem fills the text views from its about config, sets click listeners on the link and share
 * buttons, sets up or hides the online-view row and writes the version line. Other states are
 * ignored.
 */
package app.about

import android.widget.TextView
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.collections3.MenuClickListener
import app.config.AppConfiguration
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.ui.about.AboutFragment
import com.evsanor.pressreader.android.ui.about.AboutState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun Flow<AboutState>.collectAboutInit(lifecycleOwner: LifecycleOwner, fragment: AboutFragment) =
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // A newer state cancels any binding still running for the previous one.
        collectLatest {
            when (it) {
                is AboutState.AboutItem -> {
                    val binding = fragment.binding
                    binding.apply {
                        val about = it.config.about
                        fragment.bind(titleView, about.title)
                        fragment.bind(subtitleView, about.subtitle)
                        fragment.bind(descriptionView, about.description)
                        fragment.bind(footerView, about.footer)

                        linkButton.setOnClickListener(AboutItemClickListener(fragment, it))
                        shareButton.setOnClickListener(MenuClickListener(1, fragment, it))

                        val prompt = it.config.autoDownloadPrompt
                        // The online-view button is only shown when it is configured to target the About screen
                        if (prompt.button.kind == AppConfiguration.ButtonTarget.About) {
                            val button = prompt.button
                            root.findViewById<TextView>(R.id.button_online_view_text)?.text = button.label
                            fragment.bind(root.findViewById<View>(R.id.button_online_view), button.url)
                        } else {
                            // Only the divider is changed in this branch, and it may be absent, so
                            // the safe call skips it then.
                            divider?.visibility = View.GONE
                        }
                        // With version "4.1" this shows the pref_version string, a space, then
                        // "4.1".
                        versionView.text = fragment.getString(R.string.pref_version) + " " + it.version
                    }
                }
                else -> {}
            }
        }
    }
