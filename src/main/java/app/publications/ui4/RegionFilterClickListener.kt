/*
 * Publishes a region filter action for the clicked view through the shared state LiveData and then
 * resets it to null, but only when regions info is present.
 */
package app.publications.ui4

import android.view.View
import app.publications.filter.RegionFilterAction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import publications.hub.LiveDataProvider

class RegionFilterClickListener(
    private val regions: RegionsInfo?,
    private val model: LiveDataProvider,
    private val filter: NewspaperFilter
) : View.OnClickListener {

    override fun onClick(v: View) {
        regions?.run {
            // Inside run, this is the non-null RegionsInfo, and it is passed as the action's
            // regions.
            model.stateLiveData.value = RegionFilterAction(filter, this, v)
            // reset
            model.stateLiveData.value = null
        }
    }
}
