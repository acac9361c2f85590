package app.imageswitcher

import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher

/**
 * Posted after a drawable was set on the switcher without animation: a fade still running from an
 * earlier drawable is stopped and its image dropped, so it cannot cover the new one.
 */
class SwitcherRunnable(private val switcher: AnimatedImageSwitcher) : Runnable {
    override fun run() {
        val foreground = switcher.foregroundImage
        foreground.animate().cancel()
        foreground.alpha = 0f
        foreground.setImageDrawable(null)
    }
}
