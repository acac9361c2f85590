package listeners

import androidx.lifecycle.Observer
import app.account.Resource
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.ListItem
import editmode.PublicationsMode

/** The publications of the onboarding grid (not the search) arrived or changed. */
class ObserverCallback(private val fragment: OemOnboardingFragment) : Observer<Resource<List<ListItem<*>>>> {
    override fun onChanged(value: Resource<List<ListItem<*>>>) {
        fragment.updatePublications(value, PublicationsMode.Publications)
    }
}
