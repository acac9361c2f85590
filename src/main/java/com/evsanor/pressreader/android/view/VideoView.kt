package com.evsanor.pressreader.android.view

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.gallery.PageLocation
import app.ui.VideoCompletionListener
import app.ui.VideoControlClickListener
import app.ui.VideoPlayPauseClickListener
import app.ui.VideoTouchListener

/**
 * Plays a page's video or audio from [url]: a play button in the middle until it starts, a
 * control panel with play/pause that a touch shows and hides (audio keeps it shown).
 */
class VideoView(
    context: Context,
    url: String,
    @JvmField val audioOnly: Boolean,
    @JvmField val mediaLocation: PageLocation
) : BaseVideoView(context) {

    interface ControlListener {
        fun onControl()
    }

    @JvmField
    val mVideoView = android.widget.VideoView(context)

    @JvmField
    val mPlayButton = ImageView(context)

    @JvmField
    val mFloatPlayButton = ImageView(context)

    @JvmField
    val mControlPanel = LinearLayout(context)

    @JvmField
    var mFullScreen = false

    /** Hides the control panel a while after a touch showed it. */
    @JvmField
    val hideControlsTask = Runnable { mControlPanel.visibility = View.GONE }

    /** The view's own layout params, which the page region positions. */
    val mViewParams: ViewGroup.MarginLayoutParams
        get() = layoutParams as ViewGroup.MarginLayoutParams

    val isFullScreen: Boolean
        get() = mFullScreen

    override val isFullscreen: Boolean
        get() = mFullScreen

    private val startControl = object : ControlListener {
        override fun onControl() {
            play()
        }
    }

    init {
        mVideoView.setVideoURI(Uri.parse(url))
        addView(mVideoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))

        mFloatPlayButton.setImageResource(android.R.drawable.ic_media_play)
        mFloatPlayButton.setOnClickListener(VideoControlClickListener(startControl))
        mFloatPlayButton.visibility = if (audioOnly) View.GONE else View.VISIBLE
        addView(mFloatPlayButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        mPlayButton.setImageResource(android.R.drawable.ic_media_play)
        mPlayButton.setOnClickListener(VideoControlClickListener(startControl))
        mControlPanel.addView(mPlayButton)
        mControlPanel.visibility = if (audioOnly) View.VISIBLE else View.GONE
        addView(mControlPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))

        // Once prepared, the panel's button pauses a playing video and starts a paused one.
        mVideoView.setOnPreparedListener { player ->
            mPlayButton.setOnClickListener(VideoPlayPauseClickListener(player, this, startControl))
        }
        val completionTracker = VideoCompletionListener(this)
        mVideoView.setOnCompletionListener { player ->
            completed = true
            mPlayButton.setImageResource(android.R.drawable.ic_media_play)
            completionTracker.onCompletion(player)
        }
        setOnTouchListener(VideoTouchListener(this))
    }

    fun play() {
        completed = false
        mVideoView.start()
        mPlayButton.setImageResource(android.R.drawable.ic_media_pause)
        mFloatPlayButton.visibility = View.GONE
    }

    override fun detach(parent: ViewGroup) {
        mControlPanel.removeCallbacks(hideControlsTask)
        mVideoView.stopPlayback()
    }
}
