package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import imaging.ImageCallback

/**
 * A Glide target that hands the loaded bitmap, with the index it was asked for, to [callback].
 */
class BitmapCallbackTarget(
    private val index: Int,
    private val callback: ImageCallback
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.onImageLoaded(index, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
