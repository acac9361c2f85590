/*
 * Contract for a LiveDataProvider that also exposes a mutable live FilterData, which bundles the
 * filter lists a screen shows. Regions and top-level filters may be null.
 */
package publications.hub

import androidx.lifecycle.MutableLiveData
import app.articles2.Category
import app.articles2.ContentInfo
import app.articles2.Language
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import filters.FilterItem

interface FilterStateSource : LiveDataProvider {

    fun getFilterState(): MutableLiveData<FilterData>

    data class FilterData(
        val categories: List<Category>,
        val countries: List<ContentInfo>,
        val languages: List<Language>,
        val regions: RegionsInfo?,
        val topLevelFilters: List<FilterItem>?
    )
}
