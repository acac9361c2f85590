/*
 * Shows the downloaded issues in a grid that stays in step with the library. onAttach takes the
 * library view model from the app component. onCreateView works out the title's sizes and shift,
 * stores them in public fields, and hands the fragment itself to the back, offset and menu
 * listeners. The grid's adapter starts following the library as soon as it is built, and
 * onDestroyView ends that subscription and drops the adapter.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articlepreview.MenuClickListener
import app.di2.AppInitializer
import app.issues.MyLibraryViewModel
import app.layout4.SeeAllBackClickListener
import app.layout4.SeeAllToolbarOffsetListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.google.android.material.appbar.AppBarLayout

/**
 * All of the reader's downloaded issues, opened from the library's DOWNLOADED header: a grid under
 * a collapsing toolbar whose title slides by translationX and shrinks from largeTextSize to
 * smallTextSize as the toolbar collapses. The toolbar's menu offers edit mode and the library's
 * clean-up setting.
 */
class OemMyLibrarySeeAllFragment : BaseFragment() {

    lateinit var viewModel: MyLibraryViewModel
    var translationX = 0f
    var largeTextSize = 0f
    var smallTextSize = 0f
    var adapter: DownloadedView.Adapter? = null

    override fun onAttach(context: Context) {
        AppInitializer.instance?.let {
            viewModel = it.component.buildServices()
        }
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_oem_mylibrary_see_all, container, false)
        val metrics = root.resources.displayMetrics
        // 28sp and 20sp become pixels using the font scale; at a scaled density of 2,
        // largeTextSize is 56 px and smallTextSize is 40 px.
        largeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28f, metrics)
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, metrics)
        // The collapsed title moves beside the back arrow.
        translationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, metrics)

        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(SeeAllBackClickListener(this))
        root.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(SeeAllToolbarOffsetListener(this))
        val menuAnchor = root.findViewById<View>(R.id.toolbar_actions)
        root.findViewById<View>(R.id.menu).setOnClickListener(MenuClickListener(1, menuAnchor, this))

        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        // The column count is a resource integer, so it can differ by screen configuration.
        list.layoutManager = GridLayoutManager(inflater.context, root.resources.getInteger(R.integer.rss_column_count))
        // Building the adapter subscribes it to the model's myLibraryCatalog at once, because its
        // init calls follow.
        adapter = DownloadedView.Adapter(viewModel)
        list.adapter = adapter
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This grid is a plain RecyclerView, not a DownloadedView, so only this clear ends the
        // adapter's library subscription.
        adapter?.subscription?.clear()
        adapter = null
    }
}
