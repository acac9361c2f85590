package com.evsanor.pressreader.android.publications.view

import adapter.BannersAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The banner cards of the publications hub. Taps and dismissals go to [listener]; they are
 * dropped while none is set.
 */
class BannersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    var listener: BannersAdapter.Callback? = null

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun setBanners(banners: List<HubItem.BrazeBanner>) {
        adapter = BannersAdapter(banners).also { it.callback = BannersCallbackAdapter(this) }
    }
}
