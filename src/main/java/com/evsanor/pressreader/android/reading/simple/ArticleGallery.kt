package com.evsanor.pressreader.android.reading.simple

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.layout2.Article2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import display.DensityUtils

/**
 * The images of an article other than its header image, one under the other, each with its
 * caption. Images without an address are left out. A tap on an image tells the [listener] which
 * image was picked.
 */
class ArticleGallery @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnArticleSelectedListener {
        fun onArticleSelected(article: Article2)
    }

    private var images: List<Article2> = emptyList()

    var listener: OnArticleSelectedListener? = null

    init {
        orientation = VERTICAL
    }

    /** Shows [images] except [header], loaded [maxWidth] pixels wide with [options]. */
    fun setImages(images: List<Article2>?, header: Article2?, options: RequestOptions, maxWidth: Int) {
        this.images = images?.filter { it != header && !it.url.isNullOrEmpty() } ?: emptyList()
        removeAllViews()
        visibility = if (this.images.isEmpty()) View.GONE else View.VISIBLE
        val spacing = DensityUtils.dpToPx(8)
        for (image in this.images) {
            val imageView = ImageView(context)
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = spacing })
            imageView.setOnClickListener { listener?.onArticleSelected(image) }
            Glide.with(this).load(image.getUrl()).apply(options).override(maxWidth, Target.SIZE_ORIGINAL).into(imageView)
            val caption = image.caption?.text
            if (!caption.isNullOrEmpty()) {
                val captionView = TextView(context)
                captionView.text = caption
                addView(captionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        }
    }

    fun getImages(): List<Article2> = images
}
