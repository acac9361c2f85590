/*
 * On tap, forwards the tapped view to the controller's urlClickListener; HotspotInfoWindow binds
 * it to urlView with no normal background.
 */
package app.cyvevan.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

class ContactTouchHandler(val infoWindow: HotspotInfoWindow, pressedBackground: Drawable?, view: TextView) : HotspotInfoWindow.TouchListenerBase(view, null, pressedBackground) {
    override fun onTap(clickCallback: com.google.android.gms.maps.model.Marker?, v: View) {
        infoWindow.controller.urlClickListener.onClick(v)
    }
}
