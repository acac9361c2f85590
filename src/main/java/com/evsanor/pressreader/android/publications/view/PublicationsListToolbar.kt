package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.articledetails.DateFilterListener
import app.articledetails.RateFilterListener
import app.articles2.Category
import app.articles2.ContentInfo
import app.ui.PageType
import app.ui.ThemedPopupMenu
import bookmodel.BookCategory
import com.bumptech.glide.Glide
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import filters.FilterItem
import menu.MenuAdapter
import publications.hub.FilterStateSource

/**
 * The app bar of a publications (or books) list: besides the title, subtitle and filter chips of
 * [PublicationsToolbar] it shows the list's icon and description, a search icon (reported to
 * [listener]), a sort button whose popup re-sorts the list's filter by date or rating (reported to
 * [detailsListener]) and an options button listing [items].
 */
class PublicationsListToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PublicationsToolbar(context, attrs) {

    /** The toolbar's own actions. */
    fun interface Listener {
        fun onSearchClick()
    }

    /** Told when the list's filter was changed from the toolbar (a new sort order). */
    fun interface DetailsListener {
        fun onFilterChanged(filter: NewspaperFilter)
    }

    private var toolbarListener: Listener? = null
    private var filterChangeListener: DetailsListener? = null

    val listener: Listener?
        get() = toolbarListener

    val detailsListener: DetailsListener?
        get() = filterChangeListener

    /** The entries of the options menu. */
    var items: List<menu.Listener> = emptyList()

    /** The options menu while it is shown. */
    var popupMenu: ThemedPopupMenu? = null

    /** The sort choices while they are shown. */
    var sortPopup: ThemedPopupMenu? = null

    var stateHolder: FilterStateSource? = null
        private set

    /** The list's filter, as the sort choices change it. */
    var filter: NewspaperFilter? = null
        private set

    private val iconView = ImageView(context).apply { visibility = View.GONE }
    private val descriptionView = TextView(context).apply { visibility = View.GONE }
    private val searchIcon = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_search)
        visibility = View.GONE
    }
    private val sortButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_sort_by_size)
        visibility = View.GONE
    }
    private val optionsButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_more)
        visibility = View.GONE
    }

    init {
        toolbar.addView(iconView)
        toolbar.addView(searchIcon)
        toolbar.addView(sortButton)
        toolbar.addView(optionsButton)
        addView(descriptionView, 2)
        searchIcon.setOnClickListener { listener?.onSearchClick() }
        sortButton.setOnClickListener { showSortPopup(it) }
        optionsButton.setOnClickListener(app.collections3.OptionClickListener(1, this, optionsButton))
    }

    fun setListener(listener: Listener?) {
        toolbarListener = listener
    }

    fun setDetailsListener(listener: DetailsListener?) {
        filterChangeListener = listener
    }

    /** Ties the toolbar to the list's filter state; the sort button shows once a filter is set. */
    fun init(stateHolder: FilterStateSource?, filter: NewspaperFilter, detailsListener: DetailsListener?) {
        this.stateHolder = stateHolder
        filterChangeListener = detailsListener
        updateFilter(filter)
    }

    /** Titles the toolbar with the filter's title. */
    fun setTitle(filter: NewspaperFilter) {
        setTitle(filter.title)
    }

    fun updateFilter(filter: NewspaperFilter) {
        this.filter = filter
        sortButton.visibility = View.VISIBLE
    }

    fun setSearchIconVisible(visible: Boolean) {
        searchIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows one list's header: title, subtitle, description and icon (hidden when null), and the
     * navigation items as filter chips when filters are shown. The options button shows while
     * there are menu entries.
     */
    fun bind(
        stateHolder: FilterStateSource,
        title: String?,
        subtitle: String?,
        description: String?,
        iconUrl: String?,
        showFilters: Boolean,
        navigationItems: List<FilterItem>?,
        pageType: PageType,
        categories: List<Category>?,
        bookCategories: List<BookCategory>,
        showViewMode: Boolean
    ) {
        this.stateHolder = stateHolder
        title?.let { setTitle(it) }
        setSubtitle(subtitle)
        descriptionView.text = description
        descriptionView.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (iconUrl.isNullOrEmpty()) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            Glide.with(iconView).load(iconUrl).into(iconView)
        }
        // Navigation items come only with a refresh; without them the chips stay as they are.
        if (!showFilters) {
            setFilters(emptyList())
        } else if (navigationItems != null) {
            setFilters(navigationItems.map { it.filter })
        }
        optionsButton.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Shows a books list's header: the list's filter (its title and sort button) and, as chips,
     * the catalog's filter options and genres. The publication categories, countries, regions and
     * top-level filters belong to publication lists and are not shown here.
     */
    fun bind(
        stateHolder: FilterStateSource,
        filter: NewspaperFilter,
        categories: List<Category>,
        countries: List<ContentInfo>,
        filterOptions: List<FilterItem>,
        regions: RegionsInfo?,
        topLevelFilters: List<FilterItem>?,
        bookCategories: List<BookCategory>
    ) {
        this.stateHolder = stateHolder
        updateFilter(filter)
        setTitle(filter)
        setFilters(filterOptions.map { it.filter } + bookCategories.map {
            createBooksFilter(it.name, NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.ALL, it.id))
        })
    }

    private fun showSortPopup(anchor: View) {
        val filter = filter ?: return
        val entries = listOf(
            menu.Listener(0, 0, context.getString(R.string.most_recently_published), null,
                DateFilterListener(this, filter, 1)),
            menu.Listener(0, 0, context.getString(R.string.most_relevant), null,
                RateFilterListener(this, filter, 1))
        )
        val popup = ThemedPopupMenu.create(context)
        popup.setAdapter(MenuAdapter(context, entries))
        popup.setOnItemClickListener { _, _, position, _ -> entries[position].select(position) }
        popup.anchorView = anchor
        popup.show()
        sortPopup = popup
    }
}
