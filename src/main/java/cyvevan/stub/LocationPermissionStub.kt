/*
 * On transaction code 1, reaches the fragment through the listener wrapper and asks for fine
 * location permission if an activity is attached. It then centers the map on the stored location,
 * if there is one. Other codes return false.
 */
package cyvevan.stub

import android.os.Parcel
import app.books.catalog.BookFunctionWrapper
import com.evsanor.pressreader.android.cyvevan.fragment.CyveVanFragment
import maps.binder.BinderStub
import maps.listeners.LocationPermissionStubImpl
import permissions.PermissionRequester

abstract class LocationPermissionStub(descriptor: String) : BinderStub(descriptor)
{
    final override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val fragment = ((this as LocationPermissionStubImpl).listener as BookFunctionWrapper).function as CyveVanFragment
            val activity = fragment.activity
            if (activity != null) {
                PermissionRequester.request(activity, "android.permission.ACCESS_FINE_LOCATION")
            }
            // Centering does not wait for the permission result and uses whatever location the map
            // state already holds.
            val location = fragment.mapState?.location
            if (location != null) {
                fragment.centerOn(location)
            }
            reply.writeNoException()
            return true
        }
        return false
    }
}
