package actions

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.BookmarksFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The bookmarks section and the table-of-contents button: open the collections of the profile,
 * and the one picked there is loaded into the bookmarks screen.
 */
class BookmarksClickListener(
    private val fragment: BookmarksFragment,
    private val service: Service,
    private val profile: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        val router = fragment.dialogRouter ?: return
        // The picker hands its choice back as the "collections" result of the router it opened in.
        router.setFragmentResultListener("collections") { _, bundle ->
            bundle.getParcelable<Collection>("SELECTED_COLLECTION")?.let { collection ->
                fragment.loadCollection(service, profile, collection)
            }
        }
        AppContext.getInstance().navigationController.openCollectionsDialog(
            router,
            bundleOf("COLLECTIONS_CID" to null, "COLLECTIONS_PROFILE_ID" to profile)
        )
    }
}
