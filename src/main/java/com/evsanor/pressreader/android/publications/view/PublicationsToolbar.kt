package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.publications.ui4.ToolbarFilterClickListener
import app.publications.ui4.ToolbarTitleOffsetListener
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar of the publication list screens: a toolbar with back navigation, the title and
 * subtitle, and a row of filter chips. While the bar collapses the title moves and shrinks
 * ([ToolbarTitleOffsetListener]); a tapped chip hands its filter to [filterListener].
 */
open class PublicationsToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    fun interface FilterListener {
        fun onFilterClick(filter: NewspaperFilter)
    }

    var filterListener: FilterListener? = null

    /** Leaves the title where it is while the bar collapses. */
    var isTitleAnimationDisabled = false

    val toolbar = Toolbar(context)
    val toolbarTitle = TextView(context).apply { textSize = 20f }
    protected val subtitleView = TextView(context).apply { visibility = View.GONE }
    protected val filtersRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val filtersScroll = HorizontalScrollView(context).apply {
        isHorizontalScrollBarEnabled = false
        visibility = View.GONE
        addView(filtersRow)
    }

    /** How far the title moves right and up over the whole collapse, in pixels. */
    val titleMaxTranslationX: Float
        get() = 56f * resources.displayMetrics.density
    val titleMaxTranslationY: Float
        get() = subtitleView.height.toFloat()

    init {
        orientation = VERTICAL
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            scrollFlags = LayoutParams.SCROLL_FLAG_SCROLL or LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        })
        val padding = (16 * resources.displayMetrics.density).toInt()
        toolbarTitle.setPadding(padding, 0, padding, 0)
        subtitleView.setPadding(padding, 0, padding, 0)
        addView(toolbarTitle)
        addView(subtitleView)
        addView(filtersScroll)
        addOnOffsetChangedListener(ToolbarTitleOffsetListener(this))
    }

    fun isSubtitleVisible(): Boolean = subtitleView.visibility == View.VISIBLE

    open fun setTitle(title: String) {
        toolbarTitle.text = title
    }

    fun setSubtitle(subtitle: String?) {
        subtitleView.text = subtitle
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setOnBackClickListener(listener: OnClickListener?) {
        toolbar.setNavigationOnClickListener(listener)
    }

    /** The back navigation runs action. */
    fun setOnBackClickListener(action: () -> Unit) {
        toolbar.setNavigationOnClickListener { action() }
    }

    /** One chip per filter, titled with the filter's title; none hides the row. */
    fun setFilters(filters: List<NewspaperFilter>) {
        filtersRow.removeAllViews()
        for (filter in filters) {
            val chip = TextView(context).apply {
                text = filter.title
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener(ToolbarFilterClickListener(filter, this@PublicationsToolbar))
            }
            filtersRow.addView(chip)
        }
        filtersScroll.visibility = if (filters.isEmpty()) View.GONE else View.VISIBLE
    }
}
