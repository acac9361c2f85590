/*
 * Retries a load when clicked, choosing the screen by action type. The default type refreshes the
 * collections fragment's view model. Any other type reruns the publications list search with the
 * repository's current query.
 */
package app.collections.ui

import android.view.View
import androidx.fragment.app.Fragment
import app.account.Resource
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment

class FragmentRetryClickListener(
    private val fragment: Fragment,
    private val actionType: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            CollectionItemViewHolder.DEFAULT_VALUE -> {
                val collectionsFragment = fragment as CollectionsFragment
                with(collectionsFragment.getViewModel()) {
                    val liveData = collectionLiveData

                    // When the value is an ErrorResource, it is set to Resource.Empty() before
                    // refresh(); other states are left as they are.
                    liveData.value.takeIf { it is Resource.ErrorResource<*> }?.also {
                        liveData.setValue(Resource.Empty())
                    }
                    // setValue runs before refresh(), so an error state is cleared before
                    // reloading starts.
                    refresh()
                }
            }

            else -> {
                val publicationsListFragment = fragment as PublicationsListFragment
                with(publicationsListFragment.viewModel) {
                    // Passing the repository's stored query back to search repeats the last search
                    // unchanged.
                    search(searchRepository.query)
                }
            }
        }
    }
}
