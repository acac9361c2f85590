package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.AvatarLoadTask
import app.ui.AvatarNameTask
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * A user's avatar: the picture at [avatarUrl], cropped to a circle, or, without one, the initials
 * of the user's name on a round background. Both are set once the view has been laid out.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val imageView: ImageView = ImageView(context)

    private val nameView: TextView = TextView(context)

    @JvmField
    val requestManager: RequestManager = Glide.with(context.applicationContext)

    @JvmField
    var avatarUrl: String? = null

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        nameView.gravity = Gravity.CENTER
        nameView.setTextColor(Color.WHITE)
        nameView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.GRAY)
        }
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the picture at [url], or the initials of [name] when there is no picture. */
    fun setAvatar(name: String?, url: String?) {
        avatarUrl = url
        if (url.isNullOrEmpty()) {
            post(AvatarNameTask(this, name))
        } else {
            nameView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            post(AvatarLoadTask(this))
        }
    }

    /** The initials of [name], e.g. "JD" for "john doe"; nothing for an empty name. */
    fun showName(name: String?) {
        requestManager.clear(imageView)
        imageView.visibility = View.GONE
        nameView.text = name.orEmpty().split(' ').filter { it.isNotEmpty() }.take(2)
            .joinToString("") { it.substring(0, 1).uppercase() }
        nameView.visibility = View.VISIBLE
    }

    /** Drops the picture and the initials, e.g. before the view is bound again. */
    fun clear() {
        avatarUrl = null
        requestManager.clear(imageView)
        imageView.setImageDrawable(null)
        nameView.text = ""
    }
}
