/*
 * Callback that shows a delivered bitmap in the single-issue cell's image view.
 */
package app.bundles.ui

import android.graphics.Bitmap

class ThumbnailSetter(private val holder: PaymentOptionsAdapter.SingleIssueCell) :
    (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap): Unit = with(holder) {
        imageView.setImageBitmap(bitmap)
    }

}
