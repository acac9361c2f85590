/*
 * Each tap flips the description container between shown and gone. When shown, the description
 * view's tag holds the controller's info marker for the tapped marker; when hidden, the tag is
 * cleared. Either way, the marker's info window is shown again if there is a marker.
 */
package app.cyvevan.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

class DescriptionToggleHandler(val infoWindow: HotspotInfoWindow, bgDrawablePressed: Drawable?, view: TextView) : HotspotInfoWindow.TouchListenerBase(view, null, bgDrawablePressed) {
    override fun onTap(clickCallback: com.google.android.gms.maps.model.Marker?, v: View) {
        if (infoWindow.descriptionContainer.visibility == View.VISIBLE) {
            infoWindow.descriptionContainer.visibility = View.GONE
            infoWindow.descriptionView.tag = null
        } else {
            infoWindow.descriptionContainer.visibility = View.VISIBLE
            infoWindow.descriptionView.tag = infoWindow.controller.getInfoMarker(clickCallback)
        }

        clickCallback?.showInfoWindow()
    }
}
