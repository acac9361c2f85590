package app.thumbnails

import android.view.View
import android.widget.ImageView

/** A thumbnail on its way to [owner]: the image that shows it and the progress shown meanwhile. */
class ThumbnailHolder(@JvmField val owner: Views) {

    /** The thumbnail's image and its progress indicator. */
    class Views(@JvmField val image: ImageView, @JvmField val progress: View)
}
