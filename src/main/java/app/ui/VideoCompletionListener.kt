/*
 * When playback completes, reports a "complete" event for the media. The media is typed as audio
 * or video by the view's audioOnly flag, and the report includes the issue date, slug and page
 * number from the view's media location.
 */
package app.ui

import analytics.CompositeAnalyticsTracker
import android.media.MediaPlayer
import com.evsanor.pressreader.android.view.VideoView
import app.layout2.MediaItem

class VideoCompletionListener(private val videoView: VideoView) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer?) {
        val mediaType = if (videoView.audioOnly) MediaItem.MediaType.audio else MediaItem.MediaType.video
        val location = videoView.mediaLocation

        CompositeAnalyticsTracker.checkPageParams(
            mediaType,
            "complete",
            location.issueDate,
            location.issueSlug,
            location.pageNumber
        )
    }
}
