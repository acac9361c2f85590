/*
 * Shows an account's devices in a full-screen dialog and lets the user deactivate them. onBind
 * sets up the toolbar, the list adapter and the retry button. It then starts two collectors on the
 * view lifecycle, sending events to onEvent and device lists to the adapter, and asks for the
 * first load. Every load, retry and deactivation becomes a DeviceAction passed to the view model
 * through dispatch.
 */
package com.evsanor.pressreader.android.devicemanagement

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.databinding.FragmentDeviceManagementBinding
import app.account2.UiAccountDevice
import app.di3.AppHolder
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import kotlinx.coroutines.launch

class DeviceManagementFragment : BaseDialogBindingFragment<FragmentDeviceManagementBinding>() {

    /**
     * The factory is read lazily on first access, so viewModelProvider must be injected before
     * onBind touches viewModel, or the lateinit read throws.
     */
    private val viewModel: DeviceManagementViewModel by viewModels { viewModelProvider }
    private val adapter = DeviceAdapter()

    lateinit var viewModelProvider: ViewModelProvider.Factory

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDeviceManagementBinding
        get() = FragmentDeviceManagementBinding::inflate

    override fun FragmentDeviceManagementBinding.onBind() {
        // Falls back to showing the toolbar when there are no arguments or no "hideToolbar" key.
        val hideToolbar = arguments?.getBoolean("hideToolbar", false) ?: false
        // Handed over before any action is dispatched, because deactivation reads these arguments.
        viewModel.arguments = arguments

        with(binding.toolbar) {
            visibility = if (hideToolbar) View.GONE else View.VISIBLE

            if (!hideToolbar) {
                setNavigationOnClickListener { dismiss() }
            }
        }

        with(binding.recyclerView) {
            // The qualifier is needed because inside with the bare name would be the
            // RecyclerView's own adapter property.
            adapter = this@DeviceManagementFragment.adapter
        }

        adapter.deactivateHandler = ::handleDeactivation

        with(dataStatusView) {
            button.setOnClickListener { loadDevices() }
        }

        viewModel.apply {
            viewLifecycleOwner.lifecycleScope.launch {
                eventFlow.collectEvents(eventHandler = this@DeviceManagementFragment)
            }

            viewLifecycleOwner.lifecycleScope.launch {
                stateFlow.collectState(stateHandler = adapter)
            }
        }

        loadDevices()
    }

    fun loadDevices() {
        // The class-typed getter exists only from API 33, so older versions use the deprecated
        // untyped getter with the same "devices" key. A missing bundle or key yields a null list
        // in Load.
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.parcelableDevices()
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList<AccountDevice>("devices")
        }

        dispatch(DeviceAction.Load(devices))
    }

    /** Shows loading until the first list, and the retry button when a request failed. */
    fun onEvent(event: DeviceEvent) {
        val status = binding.dataStatusView
        when (event) {
            DeviceEvent.Initial -> status.showLoading(null)
            DeviceEvent.Refresh -> status.hide()
            is DeviceEvent.Failure -> status.showError(getString(R.string.device_list_error), true)
        }
    }

    private fun Bundle.parcelableDevices(): ArrayList<AccountDevice>? =
        getParcelableArrayList("devices", AccountDevice::class.java)

    fun dispatch(action: DeviceAction) {
        viewModel.dispatch(action)
    }

    private fun handleDeactivation(device: UiAccountDevice) {
        dispatch(DeviceAction.Deactivate(device))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets viewModelProvider before the view is built. If AppHolder.instance is null,
        // injection is skipped and the first viewModel read fails.
        AppHolder.instance?.inject(fragment = this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stretches the dialog window to fill the screen. When there is no dialog, nothing
        // happens.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Sets dismiss on the toolbar found by id without checking hideToolbar.
        view.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { dismiss() }
    }
}
