package app.publications.filter

import android.view.View
import app.articles2.ContentInfo
import bookmodel.BookCategory
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import hubstate.HubState

/** A plain filter button: switches the list to [filterType]. */
class FilterAction(val filterType: NewspaperFilter.FilterOption?, anchor: View) : HubState(anchor)

/** Offers the categories of [filter]. */
class CategoryFilterAction(val filter: NewspaperFilter, val categories: List<HubItem.Category>, anchor: View) :
    HubState(anchor)

/** Offers the languages of [filter] (languages, or their codes). */
class LanguageFilterAction(val filter: NewspaperFilter, val languages: List<*>, anchor: View) : HubState(anchor)

/** Offers the countries of [filter]. */
class CountryFilterAction(val filter: NewspaperFilter, val countries: List<ContentInfo>, anchor: View) :
    HubState(anchor)

/** Offers the regions of [filter]. */
class RegionFilterAction(val filter: NewspaperFilter, val regions: RegionsInfo, anchor: View) : HubState(anchor)

/** Offers the book categories of [filter]. */
class BookCategoryFilterAction(val filter: NewspaperFilter, val bookCategories: List<BookCategory?>, anchor: View) :
    HubState(anchor)
