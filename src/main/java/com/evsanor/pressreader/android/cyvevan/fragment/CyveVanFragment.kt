package com.evsanor.pressreader.android.cyvevan.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cyvevan.controller.HotSpotClickHandlers
import app.cyvevan.ui.HotSpotListAdapter
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.cyvevan.model.HotSpotInfoMarker
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.google.android.gms.maps.model.Marker
import io.reactivex.disposables.Disposable

/**
 * The hotspot screen: the hotspot areas the server named last, nearest first, each with its
 * distance from the device. The device's location is tracked while the screen shows (the
 * permission is asked for when it is missing), and the list follows the hotspot account.
 */
class CyveVanFragment : BaseFragment() {

    val controller = HotSpotController()
    var adapter: HotSpotListAdapter? = null
    var accountSubscription: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.cyvevan_fragment, container, false)
        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { routerFragment?.popBackStack() }
        val list = root.findViewById<RecyclerView>(R.id.cyvevan_list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        adapter = HotSpotListAdapter(requireActivity(), controller)
        list.adapter = adapter
        return root
    }

    override fun onResume() {
        super.onResume()
        val mirovik = AppContext.instance().mirovikController()
        mirovik.checkLocation(activity, REQUEST_LOCATION, this)
        activity?.let { AppContext.instance().analytics.trackCyveVanScreen(it) }
        accountSubscription = mirovik.subscribe { showHotspots() }
        showHotspots()
    }

    override fun onPause() {
        super.onPause()
        accountSubscription?.dispose()
        accountSubscription = null
    }

    /**
     * Lists the known hotspots again, with their distances from the device's last location. A
     * hotspot_map link's arguments narrow them: "search" to the names that hold it, and the bounds
     * ("southWestLat", "southWestLng", "northEastLat", "northEastLng") to the hotspots inside them.
     */
    fun showHotspots() {
        val mirovik = AppContext.instance().mirovikController()
        val device = mirovik.tracker.location
        val search = arguments?.getString("search")
        val bounds = listOf("southWestLat", "southWestLng", "northEastLat", "northEastLng").mapNotNull { arguments?.getString(it)?.toDoubleOrNull() }
        adapter?.markers = mirovik.hotspots
            .map { HotSpotInfoMarker(it, device, mirovik.isUnavailable(it)) }
            .filter { search.isNullOrEmpty() || it.title.contains(search, ignoreCase = true) }
            .filter { bounds.size < 4 || it.latitude in bounds[0]..bounds[2] && it.longitude in bounds[1]..bounds[3] }
            .sortedBy { it.distance }
            .toMutableList()
        adapter?.notifyDataSetChanged()
    }

    /**
     * The rows' actions: the contact is dialled, the url opened, and the distance shows the place
     * in a maps app. Each reads its hotspot from the tapped view's tag.
     */
    inner class HotSpotController : HotSpotClickHandlers() {
        init {
            contactClickListener = View.OnClickListener { v ->
                (v.tag as? HotSpotInfoMarker)?.contact?.let {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")))
                }
            }
            urlClickListener = View.OnClickListener { v ->
                (v.tag as? HotSpotInfoMarker)?.url?.let { AppContext.instance().navigation.openUrl(activity, it) }
            }
            distanceClickListener = View.OnClickListener { v ->
                (v.tag as? HotSpotInfoMarker)?.let {
                    val place = "${it.latitude},${it.longitude}"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$place?q=$place")))
                }
            }
        }

        override fun onMarkerClick(marker: HotSpotInfoMarker) {
            selectedMarker = marker
            adapter?.notifyDataSetChanged()
        }

        override fun getInfoMarker(marker: Marker?): HotSpotInfoMarker? = marker?.tag as? HotSpotInfoMarker
    }

    companion object {
        const val REQUEST_LOCATION = 7001
    }
}
