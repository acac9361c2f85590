/*
 * On tap, forwards the view to the controller's distanceClickListener; it takes separate normal
 * and pressed drawables, and HotspotInfoWindow binds it to distanceView.
 */
package app.cyvevan.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

class UrlTouchHandler(val infoWindow: HotspotInfoWindow, normalBackground: Drawable?, pressedBackground: Drawable?, view: TextView) : HotspotInfoWindow.TouchListenerBase(view, normalBackground, pressedBackground) {
    override fun onTap(clickCallback: com.google.android.gms.maps.model.Marker?, v: View) {
        infoWindow.controller.distanceClickListener.onClick(v)
    }
}
