/*
 * Toggles playback from the play/pause button. If the player is playing, it pauses the video and
 * swaps the button icon to play. Otherwise it hands resuming to the prepared listener. In both
 * cases it reports a "pauseReStart" event with the media type and the view's media location.
 */
package app.ui

import analytics.CompositeAnalyticsTracker
import android.media.MediaPlayer
import android.view.View
import app.layout2.MediaItem
import com.evsanor.pressreader.android.view.VideoView

class VideoPlayPauseClickListener(private val mediaPlayer: MediaPlayer,
                                  private val videoView: VideoView,
                                  private val preparedListener: VideoView.ControlListener) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (mediaPlayer.isPlaying) {
            videoView.mPlayButton.setImageResource(android.R.drawable.ic_media_play)
            videoView.mVideoView.pause()

            // The floating play button appears only for inline video, meaning neither full screen
            // nor audio-only.
            if (!videoView.isFullScreen && !videoView.audioOnly) {
                videoView.mFloatPlayButton.visibility = View.VISIBLE
            }
        } else {
            preparedListener.onControl()
        }

        val mediaType: MediaItem.MediaType = if (videoView.audioOnly) MediaItem.MediaType.audio else MediaItem.MediaType.video
        val location = videoView.mediaLocation

        CompositeAnalyticsTracker.checkPageParams(
            mediaType,
            "pauseReStart",
            location.issueDate,
            location.issueSlug,
            location.pageNumber
        )
    }
}
