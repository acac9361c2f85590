/*
 * Wraps a download-state lookup and forwards each content id and optional date to it unchanged,
 * returning whatever StateFlow of Progress it gives back.
 */
package app.publications.ui

import app.publications.download.Progress
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

class DownloadStateLambda(
    val fetchDownloadState: (String, Date?) -> StateFlow<Progress>
) : (String, Date?) -> StateFlow<Progress> {
    override fun invoke(cid: String, date: Date?): StateFlow<Progress> {
        return fetchDownloadState.invoke(cid, date)
    }
}
