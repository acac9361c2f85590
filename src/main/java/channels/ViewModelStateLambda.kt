/*
 * Stores the followed-publications result in newspapersState before calling publishItems, because
 * publishItems reads that field to decide whether both loads have settled.
 */
package channels

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2

class ViewModelStateLambda(private val viewModel: ChannelsViewModel): Function1<Resource<List<Publication2>>, Unit> {
    public override fun invoke(res: Resource<List<Publication2>>) {
        val viewModel = this.viewModel
        viewModel.newspapersState = res
        ChannelsViewModel.publishItems(viewModel)
    }
}
