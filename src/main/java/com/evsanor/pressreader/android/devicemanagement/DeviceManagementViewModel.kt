package com.evsanor.pressreader.android.devicemanagement

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthorizationController
import app.account2.UiAccountDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.collections.emptyList

internal class DeviceManagementViewModel(context: Context) : ViewModel() {

    private val repository = AuthorizationController(context, false)
    var devices: List<UiAccountDevice> = emptyList()

    /**
     * With no buffer, send suspends until a collector receives, and each list reaches only one
     * collector.
     */
    private val stateChannel = Channel<List<UiAccountDevice>>()
    val stateFlow = stateChannel.receiveAsFlow()

    /**
     * Conflated: send never suspends and only the latest event is kept, so a later event can
     * replace Initial before anything collects.
     */
    private val eventChannel = Channel<DeviceEvent>(Channel.CONFLATED)
    val eventFlow = eventChannel.receiveAsFlow()

    init {
        eventChannel.sendIn(viewModelScope, DeviceEvent.Initial)
    }

    fun dispatch(action: DeviceAction) {
        Timber.d(action.toString())
        when (action) {
            is DeviceAction.Load -> viewModelScope.launch(Dispatchers.IO) {
                // A null list is stored and sent as empty.
                devices = action.devices.orEmpty()
                stateChannel.send(devices)
            }

            is DeviceAction.Deactivate -> viewModelScope.launch(Dispatchers.IO) {
                repository.deactivateDevice(action.device)
            }
        }
    }
}
