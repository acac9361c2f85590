/*
 * Binds the subviews of a hotspot info window layout and attaches a press-tracking touch handler
 * to several of them. Each handler routes a tap to a controller listener or to showMarker, which
 * subclasses implement. TouchListenerBase shows the pressed background on ACTION_DOWN, and on
 * ACTION_UP it posts a check 150 ms later that turns a press still active into onTap. A touch
 * outside the view bounds or ACTION_CANCEL restores the normal background and drops the pending
 * tap. Each background change shows the info window again when callback holds a marker.
 */
package app.cyvevan.ui

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.cyvevan.controller.HotSpotClickHandlers
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.cyvevan.fragment.CyveVanFragment
import com.evsanor.pressreader.android.cyvevan.model.HotSpotInfoMarker

abstract class HotspotInfoWindow(
    vInfoWindow: View,
    hotSpotController: CyveVanFragment.HotSpotController,
) {
    val controller: HotSpotClickHandlers
    val statusIcon: ImageView
    val titleView: TextView
    val addressView: TextView
    val contactView: TextView
    val urlView: TextView
    val distanceView: TextView
    val descriptionView: TextView
    val descriptionTextView: TextView
    val descriptionContainer: View
    val moreView: TextView
    val panelView: View
    val view: View
    /**
     * This stays null when the button drawable cannot be loaded, and moreView then gets no touch
     * listener at all.
     */
    var markerTouchListener: MarkerTouchHandler? = null
    val addressTouchListener: AddressTouchHandler
    val contactTouchListener: ContactTouchHandler
    val urlTouchListener: UrlTouchHandler
    val descriptionTouchListener: DescriptionToggleHandler

    init {
        controller = hotSpotController

        view = vInfoWindow

        statusIcon = vInfoWindow.findViewById(R.id.status_icon)
        titleView = vInfoWindow.findViewById(R.id.title)
        addressView = vInfoWindow.findViewById(R.id.address)
        contactView = vInfoWindow.findViewById(R.id.contact)
        urlView = vInfoWindow.findViewById(R.id.url)
        distanceView = vInfoWindow.findViewById(R.id.distance)
        descriptionView = vInfoWindow.findViewById(R.id.description)
        descriptionTextView = vInfoWindow.findViewById(R.id.description_text)
        descriptionContainer = vInfoWindow.findViewById(R.id.description_text_container)
        moreView = vInfoWindow.findViewById(R.id.more)
        panelView = vInfoWindow.findViewById(R.id.panel_1)

        // The same tinted drawable is passed as both the normal and the pressed background, so the
        // more button looks the same when pressed.
        var bgDrawable = ResourcesCompat.getDrawable(vInfoWindow.resources, R.drawable.abc_btn_default_mtrl_shape, null)
        if (bgDrawable != null) {
            DrawableCompat.setTint(
                bgDrawable,
                ResourcesCompat.getColor(vInfoWindow.resources, R.color.pressreader_main_green, null)
            )
            markerTouchListener = MarkerTouchHandler(this, bgDrawable, bgDrawable, moreView)
        }

        // The address, contact and description handlers share this selector. If it is null, a
        // press clears their background.
        bgDrawable = ResourcesCompat.getDrawable(
            vInfoWindow.resources,
            R.drawable.abc_list_selector_background_transition_holo_dark,
            null
        )
        // Each handler's init registers it as the OnTouchListener of the view passed in, so
        // constructing it is enough to wire that view.
        addressTouchListener = AddressTouchHandler(this, bgDrawable, contactView)
        contactTouchListener = ContactTouchHandler(this, bgDrawable, urlView)

        val urlBgDrawable = ResourcesCompat.getDrawable(vInfoWindow.resources, R.drawable.cyvevan_distance_bg_dark, null)
        val urlBgDrawablePressed = ResourcesCompat.getDrawable(vInfoWindow.resources, R.drawable.cyvevan_distance_bg_dark_pressed, null)
        urlTouchListener = UrlTouchHandler(this, urlBgDrawable, urlBgDrawablePressed, distanceView)

        descriptionTouchListener = DescriptionToggleHandler(this, bgDrawable, descriptionView)
    }

    abstract fun showMarker(HotSpotInfoMarker: HotSpotInfoMarker)

    abstract class TouchListenerBase(view: View, normalBackground: Drawable?, pressedBackground: Drawable?) : View.OnTouchListener {
        val view = view
        val normalBackground: Drawable? = normalBackground
        val pressedBackground: Drawable? = pressedBackground
        // A Handler built with no arguments uses the current thread's Looper, so the delayed tap
        // runs on the constructing thread; on a thread without a Looper, construction throws.
        val handler = Handler()
        // True from ACTION_DOWN until resetPressed runs; a second ACTION_DOWN during a press
        // changes nothing.
        var pressed = false
        // Runs shortly after ACTION_UP; a press that is still active counts as a tap
        val cancelRunnable = Runnable {
            if (resetPressed()) {
                onTap(callback, view)
            }
        }
        var callback: com.google.android.gms.maps.model.Marker? = null

        init {
            view.setOnTouchListener(this)
        }

        // Returns true only when a press was active, so cancelRunnable fires onTap at most once
        // per press.
        fun resetPressed(): Boolean {
            var changed = false

            if (pressed) {
                pressed = false
                changed = true
                handler.removeCallbacks(cancelRunnable)

                view.background = normalBackground
                callback?.showInfoWindow()
            }

            return changed
        }

        override fun onTouch(vv: View, event: MotionEvent): Boolean {
            val x = event.x
            val y = event.y
            // a touch outside the view bounds ends the press
            if (!(0f <= x && x <= view.width && 0f <= y && y <= view.height)) {
                resetPressed()
                return true // finished
            }

            var result = true

            // ACTION_MOVE and pointer down or up events reach the else branch and return false.
            val action = event.actionMasked

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!pressed) {
                        pressed = true
                        handler.removeCallbacks(cancelRunnable)

                        view.background = pressedBackground
                        callback?.showInfoWindow()
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    resetPressed()
                }
                MotionEvent.ACTION_UP -> {
                    // The press is not reset here. If a cancel or an out-of-bounds touch arrives
                    // within the 150 ms, resetPressed removes this runnable first and no tap
                    // fires.
                    handler.postDelayed(cancelRunnable, 150)
                }
                else -> {
                    result = false
                }
            }

            return result
        }

        abstract fun onTap(clickCallback: com.google.android.gms.maps.model.Marker?, v: View)
    }
}
