/*
 * Receives location updates on transaction code 1. It unwraps the Location from a strong binder,
 * may recenter the fragment, and then stores the location in the map state. Other codes return
 * false.
 */
package cyvevan.stub

import android.location.Location
import android.os.Parcel
import com.evsanor.pressreader.android.cyvevan.fragment.CyveVanFragment
import cyvevan.location.LocationCallback
import maps.binder.BinderStub
import maps.dynamic.ObjectUnwrapper
import maps.dynamic.WrappedObject
import maps.internal.ParcelHelper
import maps.listeners.LocationUpdateStubImpl

abstract class LocationUpdateStub(descriptor: String) : BinderStub(descriptor)
{
    final override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val wrappedLocation = WrappedObject.Stub.asInterface(data.readStrongBinder())
            ParcelHelper.enforceNoDataAvail(data)
            val stub = this as LocationUpdateStubImpl
            val location = ObjectUnwrapper.unwrap(wrappedLocation) as Location
            val fragment = (stub.listener as LocationCallback).target as CyveVanFragment
            // the first known location moves the camera when tracking is on
            if (fragment.mapState?.location == null && fragment.isTrackingLocation) {
                fragment.centerOn(location)
            }
            // The location is stored after the check, so later updates see a non-null location and
            // never recenter. With no map state, the update is dropped.
            fragment.mapState?.location = location
            reply.writeNoException()
            return true
        }
        return false
    }
}
