/*
 * Runs as an RxJava Action after a consent option changes. When a service exists it posts
 * AccountSettingChanged on the event bus, then records the email-permission analytics, then stores
 * the new flag on the view model.
 */
package app.authorization.listeners

import app.events2.AccountSettingChanged
import bus.EventBus
import com.evsanor.pressreader.android.accounts.authorization.fragments.ConsentViewModel
import io.reactivex.functions.Action

class ConsentUpdateTask(
    private val presenter: ConsentViewModel,
    private val analyticsName: String,
    private val enabled: Boolean,
    private val option: ConsentViewModel.ConsentOption
) : Action {

    override fun run() {
        presenter.service?.let {
            EventBus.instance.post(AccountSettingChanged(it))
        }
        presenter.analytics.trackEmailPermission(analyticsName, enabled)
        // Only NEWS and PROMO update a stored flag; any other option still gets the event and
        // analytics above.
        when (option) {
            ConsentViewModel.ConsentOption.NEWS -> presenter.news = enabled
            ConsentViewModel.ConsentOption.PROMO -> presenter.promo = enabled
            else -> Unit
        }
    }
}
