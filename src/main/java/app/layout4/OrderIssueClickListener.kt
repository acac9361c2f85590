/*
 * Opens the selected issue on click: it builds a navigation URL from the publication id, the
 * fragment's cid, the issue date and the current service name, then navigates within the router
 * fragment resolved from the fragment's activity.
 */
package app.layout4

import android.view.View
import app.di3.AppContext
import app.issues.NewspaperDetailsViewModel
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import navigation.NavigationController

class OrderIssueClickListener(
    val fragment: OemOrderFragment,
    val viewModel: NewspaperDetailsViewModel,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val navigation = AppContext.getInstance().navigation
        val routerFragment = NavigationController.ActivityResolver.resolve(fragment.activity)
        val publicationId = viewModel.newspaper.cid
        val cid = fragment.cid
        // Locale.US keeps the digits and their yyyyMMdd order the same whatever the device locale
        // is.
        val format: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val issueDate = format.format(fragment.issueDate)
        val service = ServiceProvider.getService()
        // serviceName stays null when no service is available.
        val serviceName = service?.getServiceName()
        navigation.navigate(
            routerFragment,
            NavigationController.buildUrl(publicationId, cid, issueDate, false, serviceName),
            -1
        )
    }
}
