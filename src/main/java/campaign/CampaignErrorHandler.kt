/*
 * Serves as both an RxJava combiner and an RxJava error handler around one constructor argument.
 * apply forwards its two values to that argument cast to a two-argument function and expects a
 * Pair back. accept casts the same argument to a CampaignFragment, hides its progress view and
 * shows an error dialog chosen by network state.
 */
package campaign

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.campaigns.CampaignFragment
import app.account.NetworkUtils
import kotlin.Pair
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class CampaignErrorHandler(private val fragment: Any) : BiFunction<Any, Any, Pair<*, *>>, Consumer<Throwable> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any, p1: Any): Pair<*, *> {
        return (fragment as Function2<Any, Any, Any?>).invoke(p0, p1) as Pair<*, *>
    }

    override fun accept(t: Throwable) {
        val campaignFragment = fragment as CampaignFragment
        // The spinner is hidden before the attachment check, so it stops even when no dialog
        // follows.
        campaignFragment.progressView.visibility = View.GONE
        // requireActivity throws on a fragment with no activity, so a detached or removed fragment
        // returns here.
        if (campaignFragment.activity == null || !campaignFragment.isAdded) {
            return
        }
        // An unstable network gets the no-connection dialog with a settings button; every other
        // error gets the generic dialog with a contact button.
        if (!NetworkUtils.isNetworkStateStable()) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(campaignFragment.requireActivity())
            builder.setTitle(R.string.error_no_internet_connection)
            builder.setMessage(R.string.error_no_internet_connection_description)
            builder.setPositiveButton(R.string.close, CancelDialogListener(campaignFragment))
            builder.setNegativeButton(R.string.main_settings, WifiSettingsDialogListener(campaignFragment))
            builder.show()
        } else {
            val builder = androidx.appcompat.app.AlertDialog.Builder(campaignFragment.requireActivity())
            builder.setTitle(R.string.unexpected_error)
            builder.setMessage(R.string.unexpected_error_description)
            builder.setPositiveButton(R.string.close, CloseDialogListener(campaignFragment))
            builder.setNegativeButton(R.string.contact_us, UpgradeDialogListener(campaignFragment))
            builder.show()
        }
    }
}
