/*
 * Runs an action chosen by the action type when a view is clicked. The default type closes the
 * collections fragment, and any other type calls performAction(1) on an image gallery fragment.
 */
package app.collections.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.evsanor.pressreader.android.ArticleImageGalleryFragment
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment

class FragmentActionClickListener(
    private val fragment: Fragment,
    private val actionType: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            CollectionItemViewHolder.DEFAULT_VALUE -> {
                // The fragment must match the type, since a mismatch makes the cast throw
                // ClassCastException.
                val collectionsFragment = fragment as CollectionsFragment
                collectionsFragment.finish()
            }
            else -> {
                (fragment as ArticleImageGalleryFragment)
                    .performAction(1)
            }
        }
    }
}
