/*
 * Maps a loaded publication list by sorting it with the secondary filter's sort setting and
 * keeping at most 50 entries. Shorter lists pass through whole.
 */
package app.listeners2

import com.evsanor.pressreader.android.core.catalog.sortNewspapers
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2 as Publication

class SecondRateListMapper(val filter: NewspaperFilter) :
    (List<Publication>) -> List<Publication> {
    override fun invoke(list: List<Publication>): List<Publication> {
        return sortNewspapers(list, filter.sort, null).take(50)
    }
}
