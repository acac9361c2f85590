/*
 * Type 0 casts the argument to ItemHolder and hands it to a download progress view as its My
 * Library group; other types rebuild hub sections.
 */
package app.layout4

import app.bookopen.ItemHolder
import publications.hub.PublicationsHubViewModel
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class MyLibraryGroupLambda(private val type: Int, private val target: Any) : Function1<Any, Unit> {
    override fun invoke(grp: Any) {
        when (type) {
            0 -> (target as NewspaperDownloadProgress).setMylibraryGroup(grp as ItemHolder)
            else -> (target as PublicationsHubViewModel).buildSections()
        }
    }
}
