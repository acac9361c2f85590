package app.publications.ui2

import android.view.View
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment

class BackClickListener(fragment: PublicationDetailsFragment) : View.OnClickListener {

    private val fragment: PublicationDetailsFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        // Without a router fragment the click does nothing.
        val router = fragment.getRouterFragment()
        router?.handleBack()
    }
}
