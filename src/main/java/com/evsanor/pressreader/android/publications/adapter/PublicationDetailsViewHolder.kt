package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.publications.list.ToggleCheckedListener
import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Ref
import publications.hub.PublicationViewModel

/**
 * A row of the publication details grid: a thumbnail, the loading footer, the auto-download
 * switch or the service selection header.
 */
class PublicationDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The observer the service selection header is bound with, until [unbind]. */
    var serviceObserver: Observer<Publication2>? = null

    /**
     * Shows the auto-download order's state on the row's switch; a change the user makes goes to
     * [ToggleCheckedListener], the state set here does not.
     */
    fun bindAutoDownloadSwitch(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner) {
        val switch = findSwitch(itemView) ?: return
        val isProgrammaticChange = Ref.BooleanRef()
        isProgrammaticChange.element = true
        switch.isChecked = viewModel.autoDownloadOrder?.isEnabled == true
        isProgrammaticChange.element = false
        switch.setOnCheckedChangeListener(ToggleCheckedListener(isProgrammaticChange, viewModel))
    }

    /**
     * Releases what the bind attached. Returns true for a header row, false for a row whose view
     * the caller still has to recycle.
     */
    fun unbind(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner): Boolean {
        serviceObserver?.let {
            viewModel.newspaper.removeObserver(it)
            serviceObserver = null
            return true
        }
        val switch = findSwitch(itemView) ?: return false
        switch.setOnCheckedChangeListener(null)
        return true
    }

    private fun findSwitch(view: View): CompoundButton? {
        if (view is CompoundButton) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findSwitch(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
