package app.publications.list

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.evsanor.pressreader.android.core.Service
import publications.hub.PublicationViewModel

/**
 * The service spinner of the publication details: the chosen service becomes the view model's
 * current service.
 */
class ServiceSelectionListener(
    private val adapter: ArrayAdapter<Service>,
    private val viewModel: PublicationViewModel
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val service = adapter.getItem(position) ?: return
        // Posting the same service again would reload the details for nothing.
        if (viewModel.currentService.value != service) {
            viewModel.currentService.value = service
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
