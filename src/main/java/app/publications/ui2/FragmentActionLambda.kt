/*
 * Function object that acts on a numeric id. Only id 0 has a branch, and any other id does
 * nothing. For id 0 the argument must be a Boolean and the target a PublicationDetailsFragment, or
 * the casts throw.
 */
package app.publications.ui2

import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment

class FragmentActionLambda(
    private val id: Int,
    private val target: Any,
) : (Any?) -> Unit {
    override fun invoke(param1: Any?) {
        // Id 0 handles a Boolean loading flag on PublicationDetailsFragment.
        when (id) {
            0 -> {
                val loading = param1 as Boolean
                with(target as PublicationDetailsFragment) {
                    updateLoading(loading)
                    // A false flag only updates the loading state and starts no load.
                    if (loading) viewModel.loadLatestNewspaper()
                }
            }
        }
    }
}
