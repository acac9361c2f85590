/*
 * Turns a click into a country filter action that carries the filter, the country list and the
 * clicked view, and publishes it once through the shared state LiveData.
 */
package app.publications.ui4

import android.view.View
import app.articles2.ContentInfo as Country
import app.publications.filter.CountryFilterAction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import publications.hub.LiveDataProvider

class CountryFilterClickListener(
    private val filter: NewspaperFilter,
    private val countries: List<Country>,
    private val model: LiveDataProvider
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Observers get this action and then null, so the action works as a one-time event.
        model.stateLiveData.value = CountryFilterAction(filter, countries, v)
        // reset
        model.stateLiveData.value = null
    }
}
