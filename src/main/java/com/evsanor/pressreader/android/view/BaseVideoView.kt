package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A media view laid over a page region (app.layout2.VideoRegion): the region positions it while
 * it is shown and hands it the region's frame on every page draw.
 */
abstract class BaseVideoView(context: Context) : FrameLayout(context) {

    /** Who follows the view of a page region; app.layout2.VideoStateListener ties it to the region. */
    interface Listener

    /** Set once playback reached its end; the region then takes the view off the page. */
    @JvmField
    var completed = false

    /** The page frame of the region, in the page view's coordinates. */
    @JvmField
    val frame = RectF()

    /** True while the view fills its container instead of its page region. */
    abstract val isFullscreen: Boolean

    open fun updateFrame(frame: RectF) {
        this.frame.set(frame)
    }

    /** Called once the view was removed from [parent]: playback stops. */
    abstract fun detach(parent: ViewGroup)
}
