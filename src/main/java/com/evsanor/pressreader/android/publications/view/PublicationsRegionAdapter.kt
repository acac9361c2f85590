/*
 * Forwards a selected region to the publications filter view's listener if one is set. Otherwise
 * the selection is dropped.
 */
package com.evsanor.pressreader.android.publications.view

import adapter.RegionAdapter
import com.evsanor.pressreader.android.publications.model.Region

class PublicationsRegionAdapter(private val publicationsFilterView: PublicationsFilterView) : RegionAdapter.OnRegionSelectedListener {

    override fun onRegionSelected(region: Region) {
        publicationsFilterView.listener?.onRegionSelected(region)
    }
}
