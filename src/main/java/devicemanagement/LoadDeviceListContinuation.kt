/*
 * Builds the view model's device list from a supplied list or, when none is given, by executing a
 * "get-activations" request whose activation elements are parsed into a fresh list. Each entry is
 * then mapped to a UI model, stored in devices, and published together with a refresh event.
 */
package devicemanagement

import androidx.lifecycle.viewModelScope
import app.catalog3.ApiRequest
import com.evsanor.pressreader.android.devicemanagement.DeviceEvent
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import app.auth.AccountDeviceParser
import app.account2.UiAccountDevice
import app.gallery.ServiceProvider
import util.post
import java.util.Date

internal suspend fun DeviceManagementViewModel.loadDeviceList(devices: List<AccountDevice>?) {
    // Without a given list, the activations are requested and parsed from the server response
    val accountDevices = devices ?: run {
        val service = repository.serviceManager.getCurrentService()
        val request = ApiRequest("get-activations", false)
        val activation = request.root.getChild("activation")
        val list = ArrayList<AccountDevice>()
        // The parser appends to list as the request runs, so list is filled once execute returns.
        activation.setStartElementListener(AccountDeviceParser(list))
        request.execute(service, null)
        list
    }
    this.devices = accountDevices.map {
        UiAccountDevice(
            it.activationNumber,
            it.clientNumber,
            it.clientName,
            Date(it.lastActiveAt * 1000),
            ServiceProvider.getService()?.activationNumber == it.activationNumber
        )
    }
    stateChannel.post(viewModelScope, this.devices.toList())
    eventChannel.post(viewModelScope, DeviceEvent.Refresh)
}
