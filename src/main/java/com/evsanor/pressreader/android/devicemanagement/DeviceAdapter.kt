/*
 * Builds each row in code as a vertical LinearLayout holding the name, the last-active time and
 * the sign-out button, and rebinds every row whenever submit replaces the list. A click goes
 * through deactivateHandler, which is read at click time, so the handler can be set after rows are
 * bound. While it is null, a click does nothing.
 */
package com.evsanor.pressreader.android.devicemanagement

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account2.UiAccountDevice
import com.evsanor.bp.android.R
import display.DensityUtils

/**
 * The account's devices, one row each: the device name, when it was last active, and a button
 * that signs it out ([deactivateHandler]); the current device has no such button.
 */
class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.DeviceHolder>() {

    var deactivateHandler: ((UiAccountDevice) -> Unit)? = null

    private var devices: List<UiAccountDevice> = emptyList()

    /** Replaces the rows with [list]. */
    fun submit(list: List<UiAccountDevice>) {
        devices = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        val context = parent.context
        // The side padding is 16 dp and the vertical padding is half of that, so there is 8 dp
        // above and below each row.
        val padding = DensityUtils.dpToPx(16)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val name = TextView(context)
        val lastActive = TextView(context)
        val deactivate = Button(context).apply { setText(R.string.device_deactivate) }
        row.addView(name)
        row.addView(lastActive)
        row.addView(deactivate)
        return DeviceHolder(row, name, lastActive, deactivate)
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val device = devices[position]
        val context = holder.itemView.context
        // The current device shows its clientName formatted into the device_current string; other
        // devices show the bare name.
        holder.name.text = if (device.isCurrentDevice) {
            context.getString(R.string.device_current, device.clientName)
        } else {
            device.clientName
        }
        // getRelativeTimeSpanString turns lastActiveAt's milliseconds into a span measured from
        // now, which fills the device_last_active string.
        holder.lastActive.text = context.getString(
            R.string.device_last_active,
            DateUtils.getRelativeTimeSpanString(device.lastActiveAt.time)
        )
        // Both branches must be set because holders are recycled: a holder once bound to the
        // current device would otherwise keep its button hidden for other devices.
        holder.deactivate.visibility = if (device.isCurrentDevice) View.GONE else View.VISIBLE
        holder.deactivate.setOnClickListener { deactivateHandler?.invoke(device) }
    }

    class DeviceHolder(
        view: View,
        val name: TextView,
        val lastActive: TextView,
        val deactivate: Button
    ) : RecyclerView.ViewHolder(view)
}
