/*
 * Click handler tied to one URL fixed at construction; each click sends that URL to the About view
 * model as an OpenLink event.
 */
package app.about

import android.view.View
import com.evsanor.pressreader.android.ui.about.AboutEvent
import com.evsanor.pressreader.android.ui.about.AboutFragment

class AboutUrlClickListener(private val fragment: AboutFragment, private val url: String) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.send(AboutEvent.OpenLink(url))
    }
}
