package app.hub

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * What the publications hub shows: its newspapers, the latest issues per cid, and the filter and
 * search they were loaded for. A group state (one newspaper of the home feed) shares the hub's
 * entries and holds only that newspaper's publications.
 */
class HubState(
    var entries: List<HubItem> = emptyList(),
    var filter: NewspaperFilter? = null,
    var newspapers: List<HubItem.Newspaper> = emptyList(),
    var publications: List<HubItem> = emptyList(),
) {
    var id: String? = null
    var title: String? = null
    var region: String? = null
    var searchText: String? = null
    var latestIssueMode = false

    var sections: List<HubItem> = emptyList()
    var issues: List<HubItem> = emptyList()

    /** The newspapers whose latest issues the hub lists, and those issues per cid. */
    var hubNewspapers: List<HubItem.Newspaper> = emptyList()
    val latestIssues: MutableMap<String, List<HubItem>> = HashMap()

    /** The publications of each newspaper of the hub, by cid. */
    val newspapersByCid: MutableMap<String, List<HubItem>> = HashMap()
}
