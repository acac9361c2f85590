package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.catalog.item.BaseNewspaperItem
import app.ui.library.ThumbnailItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.evsanor.bp.android.R
import thumbnail.ThumbnailGlideModule
import java.security.MessageDigest

/**
 * A publication's cover with its title, issue date and download controls; this view shows the
 * cover (the item's preview, its loadPreview, loaded by Glide and cut to the cell by the item's
 * processBitmap), the texts and which parts are visible. A tap runs the bound item's action (its
 * bindView: open the issue, or select it in edit mode).
 */
open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var model: BaseNewspaperItem? = null
        private set
    private var replaceTitleWithDate = false
    private var showTitle = true
    private var showDate = true
    private var showDownload = true

    /** Whether the download controls under the cover are shown. */
    var showControlPanel = true
        set(value) {
            field = value
            updateVisibility()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.thumbnail_view, this)
    }

    /** Shows [model] and its cover; a tap runs the item's action (ThumbnailItemClickListener: open, select or download). */
    open fun bind(model: BaseNewspaperItem) {
        this.model = model
        refresh(model)
        findViewById<ImageView?>(R.id.thumbnail)?.let {
            Glide.with(this).load(model.loadPreview()).placeholder(R.drawable.publications_placholder).transform(object : BitmapTransformation() {
                override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int) = model.processBitmap(toTransform)
                override fun updateDiskCacheKey(digest: MessageDigest) = digest.update("${model.javaClass.name} ${model.thumbnailSize}x${model.position}".toByteArray())
            }).into(it)
        }
        setOnClickListener(ThumbnailItemClickListener(0, model, this))
    }

    /** Shows [model]'s current state again: its title and date and which controls show. */
    fun refresh(model: BaseNewspaperItem) {
        val date = model.formatIssueDate(context)
        findViewById<TextView?>(R.id.title)?.text = if (replaceTitleWithDate) date else model.lazyTitle.value
        findViewById<TextView?>(R.id.date)?.text = date
        updateVisibility()
    }

    open fun unbind() {
        model = null
    }

    /** Drops the bound item and its cover, for the view to be bound again. */
    fun recycle() {
        unbind()
        ThumbnailGlideModule.clearView(context, findViewById(R.id.thumbnail))
    }

    fun setReplaceTitleWithDate(replace: Boolean) {
        replaceTitleWithDate = replace
    }

    fun setShowTitle(show: Boolean) {
        showTitle = show
        updateVisibility()
    }

    fun setShowDate(show: Boolean) {
        showDate = show
        updateVisibility()
    }

    fun setShowDownload(show: Boolean) {
        showDownload = show
        updateVisibility()
    }

    private fun updateVisibility() {
        findViewById<View?>(R.id.title)?.visibility = if (showTitle) VISIBLE else GONE
        findViewById<View?>(R.id.date)?.visibility = if (showDate && !replaceTitleWithDate) VISIBLE else GONE
        findViewById<View?>(R.id.control_panel)?.visibility = if (showControlPanel && showDownload) VISIBLE else GONE
    }
}
