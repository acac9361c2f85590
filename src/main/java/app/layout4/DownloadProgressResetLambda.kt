/*
 * Type 0 resets a NewspaperDownloadProgress and ignores the argument; any other type rebuilds the
 * hub view model's sections.
 */
package app.layout4

import publications.hub.PublicationsHubViewModel
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadProgressResetLambda(private val type: Int, private val target: Any) : Function1<Any, Unit> {
    override fun invoke(state: Any) {
        when (type) {
            0 -> (target as NewspaperDownloadProgress).reset()
            else -> (target as PublicationsHubViewModel).buildSections()
        }
    }
}
