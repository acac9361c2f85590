/*
 * Player listener that keeps a reference to the video region it was created for.
 */
package app.layout2;

import com.evsanor.pressreader.android.view.BaseVideoView;

public final class VideoStateListener implements BaseVideoView.Listener {
    public final VideoRegion region;

    public VideoStateListener(VideoRegion videoRegion) {
        this.region = videoRegion;
    }
}
