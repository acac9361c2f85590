package navigation

import androidx.fragment.app.FragmentActivity
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Reports the catalog screen a filter's list shows to analytics. The path is the filter's title
 * (its key when untitled), below [parent] when one is given.
 */
object FilterNavigator {

    @JvmStatic
    fun navigate(activity: FragmentActivity, filter: NewspaperFilter, parent: String?) {
        val name = filter.title.ifEmpty { filter.key.orEmpty() }
        val path = if (parent == null) name else "$parent/$name"
        AppContext.get().analytics.trackCatalogScreen(activity, path)
    }
}
