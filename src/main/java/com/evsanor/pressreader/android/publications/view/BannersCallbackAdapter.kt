/*
 * Relays banner click and dismiss events to the banners view's current listener; each event is
 * dropped while that listener is null.
 */
package com.evsanor.pressreader.android.publications.view

import adapter.BannersAdapter

class BannersCallbackAdapter(private val bannersView: BannersView) : BannersAdapter.Callback {

    override fun onBannerClick(id: String, url: String) {
        bannersView.listener?.onBannerClick(id, url)
    }

    override fun onBannerDismiss() {
        bannersView.listener?.onBannerDismiss()
    }
}
