package com.evsanor.pressreader.android.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ui.IssueThumbnailParams

/**
 * The cover of one issue, shown at the size it is given. The request is built off the main thread,
 * because finding the thumbnail host may wait for the network, and loaded into this view.
 */
class NewspaperThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var request: Disposable? = null

    /** Sizes the view to width x height px and loads the cover that params describe. */
    fun setThumbnail(width: Int, height: Int, params: IssueThumbnailParams) {
        clear()
        val lp = layoutParams
        if (lp != null) {
            lp.width = width
            lp.height = height
            layoutParams = lp
        }
        request = Single.fromCallable<RequestBuilder<Bitmap>> { params.createRequest(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it.into(this) }, { setImageDrawable(null) })
    }

    /** Drops a pending request and the shown cover. */
    fun clear() {
        request?.dispose()
        request = null
        Glide.with(this).clear(this)
        setImageDrawable(null)
    }
}
