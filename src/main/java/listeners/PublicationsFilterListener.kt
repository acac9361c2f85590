package listeners

import app.articles2.Category
import app.articles2.ContentInfo
import app.articles2.Language
import bookmodel.BookCategory
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.fragment.BasePublicationsFragment
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

/**
 * The filter bar of a publications list: the filter of the chosen category, collection, country,
 * language or region opens through the parent screen. Nothing happens when the parent is not a
 * PublicationsFragmentListener or a category comes without a filter.
 */
class PublicationsFilterListener(
    private val fragment: BasePublicationsFragment
) : PublicationsFilterView.Listener {

    private fun open(filter: NewspaperFilter) {
        (fragment.parentFragment as? BasePublicationsFragment.PublicationsFragmentListener)?.onFilterSelected(filter)
    }

    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        filter?.let { open(it) }
    }

    override fun onCollectionSelected(category: BookCategory, filter: NewspaperFilter) = open(filter)

    override fun onCountrySelected(country: ContentInfo, filter: NewspaperFilter) = open(filter)

    override fun onLanguageSelected(language: Language, filter: NewspaperFilter) = open(filter)

    override fun onRegionSelected(region: Region) = open(region.filter)
}
