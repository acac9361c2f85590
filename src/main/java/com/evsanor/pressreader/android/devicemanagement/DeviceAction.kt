package com.evsanor.pressreader.android.devicemanagement

import app.account2.UiAccountDevice
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

/** What the device list screen asks [DeviceManagementViewModel] to do. */
sealed class DeviceAction {
    /** Shows [devices]; null fetches the account's devices from the server. */
    data class Load(val devices: List<AccountDevice>?) : DeviceAction()

    /** Signs [device] out of the account. */
    data class Deactivate(val device: UiAccountDevice) : DeviceAction()
}
