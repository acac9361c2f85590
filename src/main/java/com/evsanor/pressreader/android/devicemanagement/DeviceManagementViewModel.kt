/*
 * Runs device-list loading and device deactivation on the IO dispatcher and reports back through
 * two channels that the fragment collects as flows. Status events go through a conflated channel,
 * and device lists go through a rendezvous channel.
 */
package com.evsanor.pressreader.android.devicemanagement

import android.content.Context
import androidx.lifecycle.ViewModel
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.auth.AuthorizationController
import app.account2.UiAccountDevice
import kotlinx.coroutines.Dispatchers
import devicemanagement.deactivateDevice
import devicemanagement.loadDeviceList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import util.post
import kotlin.collections.emptyList

internal class DeviceManagementViewModel(context: Context) : ViewModel() {

    internal val repository = AuthorizationController(context, false)
    var devices: List<UiAccountDevice> = emptyList()

    /** The screen's arguments; "username" names the account whose devices are shown. */
    var arguments: Bundle? = null

    /**
     * With no capacity, each send waits until the screen's collector takes the list.
     */
    internal val stateChannel = Channel<List<UiAccountDevice>>()
    val stateFlow = stateChannel.receiveAsFlow()

    /**
     * Conflated, so an unread event is replaced by a newer one and the screen sees only the latest
     * status.
     */
    internal val eventChannel = Channel<DeviceEvent>(Channel.CONFLATED)
    val eventFlow = eventChannel.receiveAsFlow()

    init {
        // Posted at creation, and it stays in the channel until the fragment starts collecting.
        eventChannel.post(viewModelScope, DeviceEvent.Initial)
    }

    fun dispatch(action: DeviceAction) {
        Timber.d(action.toString())
        when (action) {
            is DeviceAction.Load -> viewModelScope.launch(Dispatchers.IO) {
                // A null list is fetched from the server; a failed fetch keeps the shown list.
                try {
                    loadDeviceList(action.devices)
                } catch (t: Throwable) {
                    Timber.d(t)
                    // Only loading is guarded: any Throwable thrown while loading becomes a
                    // Failure, which shows the retry button.
                    eventChannel.post(viewModelScope, DeviceEvent.Failure(1))
                }
            }

            is DeviceAction.Deactivate -> viewModelScope.launch(Dispatchers.IO) {
                deactivateDevice(action.device.activationNumber, action.device.clientNumber, arguments)
            }
        }
    }

    /** Hands each event to the screen. */
    suspend fun Flow<DeviceEvent>.collectEvents(eventHandler: DeviceManagementFragment) {
        // collect suspends until the calling scope is cancelled, so it runs as long as the view's
        // coroutine does.
        collect { eventHandler.onEvent(it) }
    }

    /** Hands each device list to the adapter. */
    suspend fun Flow<List<UiAccountDevice>>.collectState(stateHandler: DeviceAdapter) {
        collect { stateHandler.submit(it) }
    }
}
