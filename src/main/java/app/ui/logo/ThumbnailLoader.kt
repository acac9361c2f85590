/*
 * Requests a thumbnail for a view once the view is about to be drawn, so its width is known, and
 * guards against views that have been reused. The view is tagged with the newspaper info's hash. A
 * one-shot pre-draw listener builds the thumbnail params and hands them to the listener, and the
 * bitmap callback calls completion only if the tag still matches. Without a listener nothing is
 * requested.
 */
package app.ui.logo

import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import ui.ImageSizes
import ui.IssueThumbnailParams

class ThumbnailLoader {

    var listener: ThumbnailListener? = null

    interface ThumbnailListener {
        fun onThumbnailReady(params: IssueThumbnailParams, callback: (bitmap: Bitmap) -> Unit);
    }


    fun loadThumbnail(view: View, newspaperInfo: NewspaperInfo, completion: (bitmap: Bitmap) -> Unit) {

        val hash = newspaperInfo.hashCode()

        view.tag = hash;

        view.viewTreeObserver.addOnPreDrawListener(
            object: ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    view.viewTreeObserver.removeOnPreDrawListener(this);

                    // A later loadThumbnail call on the same view overwrites the tag, so this
                    // older request is dropped.
                    if (view.tag == hash) {
                        val params = IssueThumbnailParams(newspaperInfo);
                        params.priority = ImageSizes.nearestHeightStep(view.width);
                        params.loaded = false
                        val hash = newspaperInfo.hashCode();

                        view.tag = hash;

                        listener?.onThumbnailReady(params, object: (Bitmap) -> Unit {
                            override fun invoke(bitmap: Bitmap) {
                                if (view.tag == hash) {

                                    completion(bitmap)
                                }
                            }
                        })

                    }
                    // Returning true lets the current draw go ahead.
                    return true
                }
            }
        )
        return
    }

}
