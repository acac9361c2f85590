/*
 * Handles binder transaction code 1 by reading a CameraPosition from the parcel, rejecting any
 * trailing data, and passing the position to the fragment's onCameraMove. Any other code returns
 * false so the base stub can handle it.
 */
package cyvevan.stub

import android.os.Parcel
import com.google.android.gms.maps.model.CameraPosition
import cyvevan.camera.CameraCallback
import maps.binder.BinderStub
import maps.internal.ParcelHelper
import maps.listeners.CameraMoveStubImpl

abstract class CameraMoveStub(descriptor: String) : BinderStub(descriptor)
{
    final override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val position = ParcelHelper.readParcelable(data, CameraPosition.CREATOR) as CameraPosition
            ParcelHelper.enforceNoDataAvail(data)
            val fragment = ((this as CameraMoveStubImpl).listener as CameraCallback).fragment
            fragment.onCameraMove(position)
            reply.writeNoException()
            return true
        }
        return false
    }
}
