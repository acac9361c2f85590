/*
 * Supplies the pages of a publication details pager. There is always an issue-date page, and
 * supplements and editions pages are added when the constructor flags ask for them. The section
 * list fixed at construction drives the page count, the titles and which view each position
 * builds. Each page is a PublicationDetailsView, created once with shared padding and kept in a
 * field, so coming back to a position reuses the same instance. The issue-date view is bound again
 * to the current newspapers list on every instantiation. The supplements and editions views are
 * bound only when first created, from the view model's values at that moment.
 */
package app.publications.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import navigation.DialogRouterHost
import publications.hub.PublicationViewModel

class PublicationPagerAdapter(
    private val activity: DialogRouterHost,
    val viewLifecycleOwner: LifecycleOwner,
    val viewModel: PublicationViewModel,
    showSupplements: Boolean,
    showEditions: Boolean
) : PagerAdapter() {

    enum class Section2 { IssueDate, SupplementsView, EditionsView }

    @JvmField
    val sections = ArrayList<Section2>().apply {
        add(Section2.IssueDate)
        if (showSupplements) add(Section2.SupplementsView)
        if (showEditions) add(Section2.EditionsView)
    }

    /**
     * Read only when the issue-date page is instantiated; this plain property has no setter logic,
     * so assigning it does not by itself rebind a page already on screen.
     */
    var newspapers: List<HubItem.Newspaper> = emptyList()
    var newsView: PublicationDetailsView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null

    /**
     * Only detaches the view; the cached view fields are kept, so instantiateItem adds the same
     * instance again later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = sections.size

    override fun getPageTitle(position: Int): CharSequence {
        val resources = (activity as Context).resources
        return when (sections[position]) {
            Section2.IssueDate -> resources.getString(
                when (viewModel.newspaper.value?.publicationType) {
                    Publication2.PublicationType.Magazine -> R.string.magazines
                    Publication2.PublicationType.Book -> R.string.books
                    else -> R.string.newspapers
                }
            )
            Section2.SupplementsView -> resources.getString(R.string.supplements)
            Section2.EditionsView -> resources.getString(R.string.editions)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        when (sections[position]) {
            Section2.IssueDate -> {
                if (newsView == null) newsView = createDetailsView()
                val items = newspapers
                newspapers = items
                // The issue-date list is the only one bound with children = true, and it is
                // rebound with the latest newspapers each time the page is built.
                newsView?.bind(items, viewLifecycleOwner, viewModel, children = true)
                container.addView(newsView)
                newsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }
            Section2.SupplementsView -> {
                // Binding happens only inside this creation block; if supplements has no value at
                // that moment, the view is kept unbound and reused as is.
                val view = supplementsView ?: run {
                    createDetailsView().also { supplementsView = it }.also {
                        viewModel.supplements.value?.let { sub ->
                            it?.bind(sub, viewLifecycleOwner, viewModel, children = false, hasMultipleFilters = true)
                        }
                    }
                }
                container.addView(view)
                view ?: throw Exception("PublicationDetailsPagerAdapter: publicationSupplementsView is null")
            }
            Section2.EditionsView -> {
                // Same pattern as supplements, but it binds regionalEditions and passes isEdition
                // = true.
                val view = editionsView ?: run {
                    createDetailsView().also { editionsView = it }.also {
                        viewModel.regionalEditions.value?.let { sub ->
                            it?.bind(sub, viewLifecycleOwner, viewModel, children = false, hasMultipleFilters = true, false, isEdition = true)
                        }
                    }
                }
                container.addView(view)
                view ?: throw Exception("PublicationDetailsPagerAdapter: publicationEditionsView is null")
            }
        }

    /**
     * instantiateItem returns the page view itself, so a page matches its key by equality with the
     * view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    /**
     * Every page shares these offsets: top padding, room for the footer button container at the
     * bottom, and edge and cell spacing for the inner list.
     */
    private fun createDetailsView(): PublicationDetailsView {
        return PublicationDetailsView(activity as Context).apply {
            val r = context.resources
            setTopOffset(r.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
            setBottomOffset(r.getDimensionPixelOffset(R.dimen.footer_button_container_height))
            setRecyclerHorizontalPaddings(
                r.getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
                r.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
            )
        }
    }
}
