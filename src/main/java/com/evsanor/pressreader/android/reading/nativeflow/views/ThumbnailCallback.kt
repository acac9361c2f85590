package com.evsanor.pressreader.android.reading.nativeflow.views

import android.graphics.drawable.Drawable
import app.reading.helpers.ThumbnailUpdateRunnable
import app.thumbnails.ThumbnailHolder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide's target for a thumbnail: the loaded drawable is handed to the holder's image on the UI
 * thread, through ThumbnailUpdateRunnable.
 */
class ThumbnailCallback(@JvmField val thumbnailHolder: ThumbnailHolder) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        thumbnailHolder.owner.image.post(ThumbnailUpdateRunnable(this, resource))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        thumbnailHolder.owner.image.setImageDrawable(placeholder)
    }
}
