package app.cache

import app.bookopen.NewspaperActionController
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the action controller of the screen now showing the issue, which starts and tracks its
 * download. The screen sets it when it attaches or resumes and sets null when it pauses or goes,
 * so no activity is kept while it is away.
 */
class DownloadCache {

    /** Issues known to be waiting in the cloud, keyed by newspaper code followed by [dateFormat] of the issue date. */
    val issueKeys = HashSet<String>()
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    var actionController: NewspaperActionController? = null
        private set

    fun set(controller: NewspaperActionController?) {
        actionController = controller
    }
}
