/*
 * On transaction code 1, wraps the marker binder from the parcel in a ClickCallback, makes the
 * matching marker the selected one and redraws the markers. The reply carries no exception and an
 * int 0, and other codes return false.
 */
package cyvevan.stub

import android.os.Parcel
import app.books.catalog.ConsumerWrapper
import com.evsanor.pressreader.android.cyvevan.fragment.CyveVanFragment
import maps.binder.BinderStub
import maps.internal.MarkerDelegateBinder
import maps.internal.ParcelHelper
import maps.listeners.MarkerAddedStubImpl
import maps.model.ClickCallback

abstract class MarkerAddedStub(descriptor: String) : BinderStub(descriptor)
{
    final override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val consumer = MarkerDelegateBinder.asInterface(data.readStrongBinder())
            ParcelHelper.enforceNoDataAvail(data)
            val stub = this as MarkerAddedStubImpl
            val callback = ClickCallback(consumer)
            val fragment = (stub.listener as ConsumerWrapper).target as CyveVanFragment
            val mapState = fragment.mapState
            // Without map state the selection step is skipped, but refreshMarkers still runs.
            if (mapState != null) {
                mapState.selectedMarker = mapState.findMarker(callback)
            }
            fragment.refreshMarkers()
            reply.writeNoException()
            reply.writeInt(0)
            return true
        }
        return false
    }
}
