package publications.hub

import app.articles2.Category
import app.articles2.ContentInfo
import app.articles2.Language
import bookmodel.BookCategory
import dalravan.DalraVanConfigurationItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.RegionsInfo

/**
 * Only the filter, newspapers, countries, categories and languages are required. The rest default
 * to null, an offset of zero, no view modes, no selected facets, or visible filters.
 */
data class SearchResult(
    val filter: NewspaperFilter,
    val newspapers: List<HubItemView>,
    val countries: List<ContentInfo>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
    val bookCategories: List<BookCategory>? = null,
    val offset: Int = 0,
    val hideFilters: Boolean = false,
    val dalraVanConfiguration: DalraVanConfigurationItem? = null,
    /** The header of a list: its title, subtitle, description and icon, none when null. */
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    /** Whether the header offers the grid and list view modes. */
    val showViewMode: Boolean = false,
    /** The facets a books page was found with; later pages keep those of the first. */
    val selectedLanguageCodes: List<String> = emptyList(),
    val selectedMarketCode: String? = null,
    val selectedCategoryCodes: List<String> = emptyList(),
    val selectedIssueDate: java.util.Date? = null
)
