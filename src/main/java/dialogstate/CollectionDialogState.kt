package dialogstate

import app.layout2.IssueInfo
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement
import pages.PageSet
import repository.CacheRepository

/**
 * What the collection dialog saves when no article is given: the selected pages of an issue,
 * as a new page set or into an existing one. [cacheRepository] is filled in by the injector.
 */
class CollectionDialogState {
    @JvmField var cacheRepository: CacheRepository? = null
    @JvmField var service: Service? = null
    @JvmField var issue: IssueInfo? = null
    @JvmField var initialSelection: HashSet<Int?>? = null
    @JvmField var selection: HashSet<Int?>? = null
    @JvmField var pageSet: PageSet? = null
    @JvmField var jsonData: JsonElement? = null
    @JvmField var itemIds: HashSet<String?>? = null
}
