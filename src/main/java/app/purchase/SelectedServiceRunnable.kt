/*
 * Action that publishes a title for the currently selected service into the view model's LiveData.
 */
package app.purchase

import app.di3.AppContext
import app.catalog3.ImageUrlProvider
import io.reactivex.functions.Action

class SelectedServiceRunnable(val obj: BundlesViewModel) : Action {
    override fun run() {
        val selectedService = AppContext.getInstance().getServiceManager().getCurrentService()
        if (selectedService != null) {
            // blockingGet waits on the calling thread, and postValue can be called off the main
            // thread. With no current service, nothing is posted.
            val title = ImageUrlProvider.getThumbnails(selectedService).blockingGet() as String?
            obj.titleLiveData.postValue(title)
        }
    }
}
