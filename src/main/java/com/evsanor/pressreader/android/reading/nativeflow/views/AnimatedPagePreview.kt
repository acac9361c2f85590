package com.evsanor.pressreader.android.reading.nativeflow.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import app.layout2.Article
import app.reading.helpers.PreviewAlphaListener
import app.reading.helpers.PreviewHideRunnable
import app.reading.helpers.PreviewImageRunnable
import app.reading.helpers.PreviewSlideRunnable
import cards.ArticleCardLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A small preview of the page an article is on. A new page slides in over the old one, forward
 * from the right and back from the left; the preview fades in when it gets its first page and
 * fades out when a page cannot be loaded. With an issue's PDF at hand the page is drawn from it,
 * else it is loaded from its thumbnail address.
 */
class AnimatedPagePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @JvmField
    val imageContainer = FrameLayout(context)

    @JvmField
    val nextImageContainer = FrameLayout(context)

    @JvmField
    val imageView = ImageView(context)

    @JvmField
    val nextImageView = ImageView(context)

    private var pdfDocumentController: ArticleCardLayout? = null
    private var pending: ImageCallback? = null

    init {
        for ((container, image) in listOf(nextImageContainer to nextImageView, imageContainer to imageView)) {
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        visibility = View.GONE
    }

    /** The PDF pages, drawn in place of the thumbnails; null loads thumbnails only. */
    fun setPdfDocumentController(controller: ArticleCardLayout?) {
        pdfDocumentController = controller
    }

    /**
     * Shows the page of [article]: from the PDF when it holds the page, else from [url]. With
     * [animate] the page slides in ([forward] from the right), else it replaces the shown one.
     */
    fun showPage(article: Article, url: String?, forward: Boolean, animate: Boolean) {
        val callback = ImageCallback(this, forward, animate)
        pending?.let { Glide.with(this).clear(it) }
        pending = callback
        val page = article.thumbnail?.pageNumber ?: 0
        val document = pdfDocumentController?.getPdfDocument(page)
        if (document != null) {
            val targetWidth = if (width > 0) width else resources.displayMetrics.widthPixels / 4
            val pageWidth = document.getWidth(page)
            val pageHeight = document.getHeight(page)
            if (pageWidth > 0f && pageHeight > 0f) {
                val scale = targetWidth / pageWidth
                val bitmap = Bitmap.createBitmap(targetWidth, Math.max(1, (pageHeight * scale).toInt()), Bitmap.Config.ARGB_8888)
                if (document.renderPageToBitmapWithBackground(bitmap, page, scale, scale, Color.WHITE)) {
                    callback.onResourceReady(BitmapDrawable(resources, bitmap), null)
                    return
                }
            }
        }
        if (url.isNullOrEmpty()) {
            callback.onLoadFailed(null)
            return
        }
        Glide.with(this).load(url).into(callback)
    }

    /** Fades both pages from [fromAlpha] to [toAlpha] in [duration] ms, then sets [visibility]. */
    fun animateVisibility(visibility: Int, duration: Int, fromAlpha: Float, toAlpha: Float) {
        if (visibility == View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
        val animator = ValueAnimator.ofFloat(fromAlpha, toAlpha)
        animator.duration = duration.toLong()
        animator.addUpdateListener(PreviewAlphaListener(this))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@AnimatedPagePreview.visibility = visibility
            }
        })
        animator.start()
    }

    /** Moves a page from [fromX] to [toX] (in its own widths) over 300 ms. */
    private fun slide(fromX: Float, toX: Float): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f))
        set.duration = 300L
        return set
    }

    /**
     * Receives a loaded page. The first page, or one not animated, is put in place at once; else
     * the new page slides in on the next view while the shown one slides out, and becomes the
     * shown page when the slide ends.
     */
    class ImageCallback(
            @JvmField val owner: AnimatedPagePreview,
            private val forward: Boolean,
            private val animate: Boolean
    ) : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (!animate || owner.visibility != View.VISIBLE) {
                owner.post(PreviewImageRunnable(this, resource))
                return
            }
            val direction = if (forward) 1f else -1f
            val showAnimation = owner.slide(0f, -direction)
            val hideAnimation = owner.slide(direction, 0f)
            showAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    owner.imageView.setImageDrawable(resource)
                }
            })
            owner.post(PreviewSlideRunnable(this, resource, showAnimation, hideAnimation))
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            owner.post(PreviewHideRunnable(this))
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
}
