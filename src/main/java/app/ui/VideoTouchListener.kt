/*
 * On each touch-down of a non-audio video, toggles the control panel. A hidden panel is shown and
 * its hide task is scheduled 3000 ms later. A visible panel is hidden and any pending hide task is
 * cancelled.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.view.VideoView

class VideoTouchListener(private val videoView: VideoView) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (!videoView.audioOnly && event.action == MotionEvent.ACTION_DOWN) {
            val visibility = videoView.mControlPanel.visibility
            val hideControlsTask = videoView.hideControlsTask

            if (visibility == View.GONE) {
                videoView.mControlPanel.visibility = View.VISIBLE
                videoView.mControlPanel.postDelayed(hideControlsTask, 3000L)
            } else {
                videoView.mControlPanel.visibility = View.GONE
                videoView.mControlPanel.removeCallbacks(hideControlsTask)
            }
        }

        // The touch is consumed only in full screen; otherwise it passes on to other handlers.
        return videoView.mFullScreen
    }
}
