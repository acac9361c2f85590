/*
 * On tap, asks the controller for the info marker of the current marker and, only if one is found,
 * passes it to showMarker; HotspotInfoWindow binds it to moreView.
 */
package app.cyvevan.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

class MarkerTouchHandler(val infoWindow: HotspotInfoWindow, bgDrawable: Drawable?, bgDrawablePressed: Drawable?, view: TextView) : HotspotInfoWindow.TouchListenerBase(view, bgDrawable, bgDrawablePressed) {
    override fun onTap(clickCallback: com.google.android.gms.maps.model.Marker?, v: View) {
        val item = infoWindow.controller.getInfoMarker(clickCallback)

        if (item != null) {
            infoWindow.showMarker(item)
        }
    }
}
