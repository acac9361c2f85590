package app.layout4

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadStateLambda(private val progress: NewspaperDownloadProgress) : Function1<NewspaperDownloadProgress.DownloadState, Unit> {
    override fun invoke(state: NewspaperDownloadProgress.DownloadState) {
        // Every state update is passed with -1 as the second argument.
        progress.setState(state, -1)
    }
}
