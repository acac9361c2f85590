/*
 * Passes each received value to view: for id 0, view is called as a one-argument function; for any
 * other id, the value is cast to a nullable Bitmap and set on view as an ImageView.
 */
package app.account

import android.graphics.Bitmap
import android.widget.ImageView
import io.reactivex.functions.Consumer

class BitmapOrLambdaConsumer(val id: Int, val view: Any) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (id) {
            0 -> {
                (view as Function1<Any?, *>)(t)
                return
            }
            else -> {
                val imageView = view as ImageView
                imageView.setImageBitmap(t as Bitmap?)
                return
            }
        }
    }
}
