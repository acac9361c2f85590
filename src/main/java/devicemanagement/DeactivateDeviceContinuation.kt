/*
 * Unregisters a device through the repository, then drops it from the cached list and publishes
 * that list and a refresh event; any throwable instead posts a failure event with code 0 and is
 * logged.
 */
package devicemanagement

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.devicemanagement.DeviceEvent
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel
import timber.log.Timber
import util.post

internal suspend fun DeviceManagementViewModel.deactivateDevice(activationNumber: String, accountName: String, bundle: Bundle?) {
    try {
        repository.unregisterDevice(activationNumber, accountName, bundle?.getString("username"))

        // Reached only if unregistering did not throw.
        devices = devices.filter { it.activationNumber != activationNumber }
        stateChannel.post(viewModelScope, devices.toList())
        eventChannel.post(viewModelScope, DeviceEvent.Refresh)
    } catch (t: Throwable) {
        eventChannel.post(viewModelScope, DeviceEvent.Failure(0))
        Timber.Forest.d(t)
    }
}
