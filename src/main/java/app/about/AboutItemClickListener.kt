/*
 * Click handler that sends an OpenLink event to the About view model, using the URL from the held
 * item's about config when the click happens.
 */
package app.about

import android.view.View
import com.evsanor.pressreader.android.ui.about.AboutEvent
import com.evsanor.pressreader.android.ui.about.AboutFragment
import com.evsanor.pressreader.android.ui.about.AboutState

class AboutItemClickListener(private val fragment: AboutFragment, private val section: AboutState.AboutItem) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.send(AboutEvent.OpenLink(section.config.about.url))
    }
}
