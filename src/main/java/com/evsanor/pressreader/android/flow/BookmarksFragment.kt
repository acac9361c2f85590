/*
 * Shows saved articles as a flow screen, either for all bookmarks (collection id "all") or for one
 * chosen collection. onAttach loads userSettings. onViewCreated binds the views and sets up the
 * toolbar for e-ink or normal mode. It then subscribes to four EventBus event types on the main
 * thread and builds a HomeFeedAdapter over a CollectionFeed from the arguments. Calling
 * loadCollection later swaps in another collection the same way. updatePlaceholder switches
 * between the list and an empty-state message based on the adapter's cell types. The lateinit
 * views and userSettings must be set before loadCollection or updatePlaceholder runs.
 */
package com.evsanor.pressreader.android.flow

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import actions.ArticleActionsListener
import actions.BookmarksClickListener
import actions.CollectionClickListener
import flow.ui.NavigationClickListener as SearchClickListener

import app.books.catalog.ResultMapperAdapter

import app.events2.ArticleEvent as BookmarkUpdatedEvent
import app.events2.ArticleIdEvent as BookmarksChangedEvent

import app.catalog4.EmitOrUpdateBookmarks
import app.catalog4.ReloadOrUpdateBookmarks

import bus.EventBus

import app.articlepreview.ArticleAdapterBookmarks
import app.articlepreview.ArticleAdapterFlow

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import decoration.FlowItemDecoration


import display.DensityUtils
import app.di3.AppContext

import feed.BaseFeed
import feed.CollectionFeed

import app.collections3.HomeFeedAdapter

import layouts.SpanLookups as SpanSizeLookupFactory

import io.reactivex.android.schedulers.AndroidSchedulers

import app.billing2.EventFilter
import app.billing2.IssueActionHandler

import issueevents.IssueActionEvent
import issueevents.IssueFilterEvent

import app.articledetails.ReadingSource

import app.bundles.ConsumerAdapter

import app.gallery.ServiceProvider

import app.config.AppSettings

import app.ui.ViewInsets.applyTo as adaptStatusBar


class BookmarksFragment : FlowFragment() {
    /**
     * Fixed once in init when the fragment is constructed. Some branches below check
     * userSettings.isEinkMode instead, which is read again at attach time.
     */
    val eInk: Boolean
    val flowType: ReadingSource
    lateinit var mBookmarksSection: TextView
    lateinit var mCategoryHeaderHolder: View
    lateinit var mToolbarTitleEink: TextView
    lateinit var mToolbarToc: ImageView
    lateinit var mToolbarSearch: ImageView
    lateinit var mToolbarTitle: TextView
    lateinit var userSettings: AppSettings
    override fun getSource(): ReadingSource = flowType
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Until this runs, any read of userSettings throws UninitializedPropertyAccessException.
        userSettings = AppContext.getInstance().getSettings()
    }

    fun createAdapter(feed: BaseFeed): HomeFeedAdapter {
        // Reads the setting again on each call, so the adapter type follows the current mode
        // rather than the eInk field.
        val d = if (AppContext.getInstance().getSettings().isEinkMode) ArticleAdapterFlow() else ArticleAdapterBookmarks()
        return HomeFeedAdapter(
            feed,
            d,
            internalListener,
            flowViewModel.pdfDocumentController,
            flowViewModel.articlePreviewLayoutManager,
            flowType,
            true,
            ArticleActionsListener(this),
            null,
            null
        )
    }

    /**
     * Replaces the adapter with a new feed for the collection and updates the toolbar to match. A
     * null collection takes the non-"all" e-ink branch with an empty title, or shows the Bookmarks
     * label outside e-ink. In both cases it hides homeIcon.
     */
    fun loadCollection(service: Service, profile: String, collection: Collection?) {
        adapter = createAdapter(CollectionFeed(service, profile, collection, false, false))
        recyclerView?.adapter = adapter
        if (eInk) {
            // Rebuilt after the new adapter is assigned, because the span lookup is created from
            // the adapter.
            setupLayoutManager()
            if (collection?.id == "all") {
                mToolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                mToolbarTitle.setPadding(0, 0, 0, 0)
                mBookmarksSection.text = homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                showView(mBookmarksSection)
            } else {
                mToolbarTitle.text = collection?.name ?: ""
                mToolbarTitle.setPadding(DensityUtils.dpToPx(38), 0, 0, 0)
                if (userSettings.isEinkMode) {
                    // INVISIBLE keeps the section's space in the layout, while hideView is used
                    // for the other mode.
                    mBookmarksSection.visibility = View.INVISIBLE
                } else {
                    hideView(mBookmarksSection)
                }
            }
        } else {
            // Shows the collection name only for a non-empty id other than "all", and the
            // Bookmarks string otherwise. The !! throws if the chosen name is null.
            setSpinnerText(
                (if (collection != null && !TextUtils.isEmpty(collection.id) && collection.id != "all") {
                    collection.name
                } else {
                    homeIcon.resources.getString(R.string.bookmarks)
                })!!
            )
        }
        // homeIcon shows only while a specific collection is loaded. Both null and "all" hide it.
        if (collection != null && collection.id != "all") {
            showView(homeIcon)
        } else {
            hideView(homeIcon)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstance: Bundle?): View? {
        return inflater.inflate(R.layout.article_flow_bookmarks_fragment, group, false)
    }

    override fun onViewCreated(v: View, savedInstance: Bundle?) {
        super.onViewCreated(v, savedInstance)
        // These lookups come before the event subscriptions and adapter setup below, since
        // handlers registered with this fragment and the e-ink block use these lateinit fields.
        mBookmarksSection = v.findViewById(R.id.tv_bookmark_section)
        mToolbarSearch = v.findViewById<ImageView>(R.id.search).apply { setOnClickListener(SearchClickListener(this@BookmarksFragment)) }
        mToolbarTitle = v.findViewById(R.id.tv_title)
        mCategoryHeaderHolder = v.findViewById(R.id.category_header_holder)
        if (args.getBoolean("hasBackNavigation"))
            showView(homeIcon)
        else hideView(homeIcon)
        mToolbarToc = toolbar.findViewById(R.id.toolbar_menu_toc)
        mToolbarTitleEink = v.findViewById(R.id.toolbar_title)
        if (eInk) {
            val collapsingToolbarLayout = v.findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
            val lp = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
            setSpinnerText(null)
            // A scrollFlags value of 0 stops the toolbar from collapsing or scrolling away. The
            // scrims are cleared next, so nothing is painted over it.
            lp.scrollFlags = 0
            showView(searchView)
            showView(mCategoryHeaderHolder)
            val dividerDrawable = FlowItemDecoration(v.context)
            recyclerView?.addItemDecoration(dividerDrawable)
            collapsingToolbarLayout.contentScrim = null
            collapsingToolbarLayout.statusBarScrim = null
            showView(mToolbarSearch)
            showView(mBookmarksSection)
        } else {
            setSpinnerText(homeIcon.resources.getString(R.string.bookmarks))
            showView(mToolbarSearch)
            hideView(mBookmarksSection)
            showView(searchView)
            mToolbarToc.let { toc -> showView(toc) }
        }
        // Centers the spinner inside its LinearLayout parent. The params must be reassigned for
        // the change to apply.
        val lp: LinearLayout.LayoutParams = (spinner.layoutParams as LinearLayout.LayoutParams)
        lp.gravity = Gravity.CENTER
        spinner.layoutParams = lp
        recyclerView?.apply {
            (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                layoutParams.setMargins(0, 0, 0, 0)
                requestLayout()
            }
        }

        hideView(headerView)
        mToolbarTitleEink.text = getString(R.string.bookmarks)
        adaptStatusBar(v)
        // Each subscription goes into the shared subscription container so they can be disposed
        // together. observeOn hands events to the main thread, since the handlers act on this
        // fragment.
        subscription.add(
            EventBus.listen(BookmarksChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsumerAdapter(2, ReloadOrUpdateBookmarks(1, this)))
        )
        subscription.add(
            EventBus.listen(BookmarkUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultMapperAdapter(2, EmitOrUpdateBookmarks(1, this)))
        )
        subscription.add(
            EventBus.listen(IssueActionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultMapperAdapter(1, IssueActionHandler(1, this)))
        )
        subscription.add(
            EventBus.listen(IssueFilterEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultMapperAdapter(1, EventFilter(1, this)))
        )
        // With no profile or service, the method stops here. The subscriptions above stay active,
        // but no adapter, home click listener or section listeners are installed.
        val profile = args.getString("profile") ?: return
        val service = ServiceProvider.getService() ?: return
        // Prefers an explicit "selected_collection". Otherwise it falls back to the "all" entry in
        // the "collections" list, and it stays null if neither is present.
        val selectedCollection = args.getParcelable<Collection>("selected_collection")
            ?: (args.getParcelableArrayList<Collection>("collections") ?: emptyList<Collection>()).find { it.id == "all" }
        homeIcon.setOnClickListener(CollectionClickListener(this, service, profile, selectedCollection))
        adapter = createAdapter(CollectionFeed(service, profile, selectedCollection, false, false))
        recyclerView?.adapter = adapter
        // Does the same e-ink toolbar setup as loadCollection. Here a non-"all" collection always
        // hides the section, and a null selection leaves the toolbar as set above.
        selectedCollection?.let { collection ->
            if (eInk) {
                setupLayoutManager()
                if (collection.id == "all") {
                    mToolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                    mToolbarTitle.setPadding(0, 0, 0, 0)
                    mBookmarksSection.text = homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                    showView(mBookmarksSection)
                } else {
                    mToolbarTitle.text = collection.name
                    mToolbarTitle.setPadding(DensityUtils.dpToPx(38), 0, 0, 0)
                    hideView(mBookmarksSection)
                }
            }
        }
        // One listener serves both the section label and the table-of-contents icon.
        val bookmarksClickListener = BookmarksClickListener(this, service, profile)
        mBookmarksSection.setOnClickListener(bookmarksClickListener)
        mToolbarToc.setOnClickListener(bookmarksClickListener)
    }

    fun setupLayoutManager() {
        val typedValue = TypedValue()
        // resolveRefs is true, so an alias resource resolves to the final integer, which
        // TypedValue.data holds.
        resources.getValue(R.integer.rss_column_count, typedValue, true)
        val spanCount = typedValue.data
        layoutManager = GridLayoutManager(context, spanCount)
        // The lookup receives the current adapter, so adapter must already be assigned when this
        // runs.
        layoutManager.spanSizeLookup = SpanSizeLookupFactory.create(eInk, adapter, typedValue.data)
        recyclerView?.layoutManager = layoutManager
    }

    fun updatePlaceholder() {
        // true when the adapter holds only cells of view type 12 or 6
        val allBookmarks: Boolean = (0 until adapter.items.size).all {
            val type = adapter.getItemViewType(it)
            type == 12 || type == 6
        }
        val tvPlaceholder: TextView = requireView().findViewById(R.id.tv_empty_data_placeholder)
        tvPlaceholder.setText(R.string.bookmarks_view_empty)
        val download = ContextCompat.getDrawable(requireContext(), R.drawable.ic_download_cloud_grey)
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to 120×120
        // pixels first, or it would not be drawn at a size.
        download?.setBounds(0, 0, 120, 120)
        tvPlaceholder.setCompoundDrawables(null, download, null, null)
        tvPlaceholder.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextSecondary))
        tvPlaceholder.visibility = if (allBookmarks) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.flPlaceholderContainer)?.visibility = if (allBookmarks) View.VISIBLE else View.GONE
        val collectionFeed = adapter.dataSource as? CollectionFeed
        // True only when the feed is a CollectionFeed whose collection id is "all". A different
        // feed type or a null collection gives false.
        val isBookmarks = collectionFeed?.collection?.id == "all"
        if (isBookmarks) {
            if (allBookmarks) {
                hideView(mBookmarksSection)
            } else
                showView(mBookmarksSection)
        } else {
            if (userSettings.isEinkMode) {
                mBookmarksSection.visibility = View.INVISIBLE
            } else {
                hideView(mBookmarksSection)
            }
        }
        recyclerView?.let {
            if (allBookmarks) hideView(it) else showView(it)
        }
        // The icon is disabled only in the all-bookmarks view when it is empty. Any specific
        // collection keeps it enabled, even when empty.
        mToolbarToc.isEnabled = !isBookmarks || !allBookmarks
    }

    companion object {
        @JvmStatic
        fun matchesCollection(fragment: BookmarksFragment, collection: Collection?, set: Set<String>): Boolean = collection != null && (set.contains(collection.id) || set.isNotEmpty() && collection.id == "all")
    }

    /**
     * Runs at construction, before onAttach, so eInk reads settings from AppContext directly, and
     * getSource reports Bookmarks.
     */
    init {
        flowType = ReadingSource.Bookmarks
        eInk = AppContext.getInstance().getSettings().isEinkMode
    }
}
