/*
 * Forwards each download state to the progress view, always passing -1 as the second argument of
 * setState.
 */
package app.layout4

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadStateLambda(private val progress: NewspaperDownloadProgress) : Function1<NewspaperDownloadProgress.State, Unit> {
    override fun invoke(state: NewspaperDownloadProgress.State) {
        progress.setState(state, -1)
    }
}
