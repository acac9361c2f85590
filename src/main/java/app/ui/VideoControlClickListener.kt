/*
 * Forwards any click to the control listener's onControl.
 */
package app.ui

import android.view.View
import com.evsanor.pressreader.android.view.VideoView

class VideoControlClickListener(private val controlListener: VideoView.ControlListener) : View.OnClickListener {

    override fun onClick(v: View?) {
        controlListener.onControl()
    }
}
