package app.publications.ui2

import app.publications.ui4.setDrawableOrText
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment

/**
 * Shows the masthead image at the address it is given in the details title, on the title's own
 * thread; when the image can't be loaded the publication's title shows instead. A title view
 * that is gone is left alone.
 */
class RetryAuthListener(
    private val fragment: PublicationDetailsFragment,
    private val publication: Publication2
) : (String) -> Unit {

    override fun invoke(url: String) {
        val titleView = fragment.titleView ?: return
        titleView.post { titleView.setDrawableOrText(url, publication.title) }
    }
}
