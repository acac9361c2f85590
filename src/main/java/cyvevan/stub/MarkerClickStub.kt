/*
 * On transaction code 1, reads the clicked LatLng and checks that nothing follows it, then clears
 * the selected marker and redraws the markers. Other codes return false.
 */
package cyvevan.stub

import android.os.Parcel
import com.google.android.gms.maps.model.LatLng
import com.evsanor.pressreader.android.cyvevan.fragment.CyveVanFragment
import cyvevan.clicks.MapClickCallback
import maps.binder.BinderStub
import maps.internal.ParcelHelper
import maps.listeners.MarkerClickStubImpl

abstract class MarkerClickStub(descriptor: String) : BinderStub(descriptor)
{
    final override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val latLng = ParcelHelper.readParcelable(data, LatLng.CREATOR) as LatLng
            ParcelHelper.enforceNoDataAvail(data)
            val fragment = ((this as MarkerClickStubImpl).listener as MapClickCallback).target as CyveVanFragment
            val mapState = fragment.mapState
            if (mapState != null) {
                mapState.selectedMarker = null
            }
            // The redraw runs even when the fragment has no map state.
            fragment.refreshMarkers()
            reply.writeNoException()
            return true
        }
        return false
    }
}
