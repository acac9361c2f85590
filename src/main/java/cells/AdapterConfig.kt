package cells

import android.view.View
import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * How a [PublicationsAdapter] shows its rows: [listener] hears taps on the publications,
 * [cellConfig] is what its cell binder uses.
 */
class AdapterConfig {

    /** Taps on a publication, and which publications are picked (shown selected). */
    interface Listener {
        fun onPublicationClick(cell: View, publication: Publication2)
        fun isSelected(publication: Publication2): Boolean
    }

    class CellConfig {
        var listener: Listener? = null
    }

    var listener: Listener? = null

    val cellConfig = CellConfig()
}
