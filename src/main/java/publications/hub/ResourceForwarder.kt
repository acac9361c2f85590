/*
 * Casts the emitted value to a resource of publication lists and forwards it unchanged to the view
 * model's handleNewspapers.
 */
package publications.hub

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2

internal class ResourceForwarder(
    private val viewModel: PublicationViewModel,
) : (Any?) -> Unit {
    override fun invoke(newspapersResource: Any?) {
        val resource = newspapersResource as Resource<List<Publication2>>
        viewModel.handleNewspapers(resource)
    }
}
