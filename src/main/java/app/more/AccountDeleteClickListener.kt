/*
 * Deletes the current account from a dialog button. It shows a progress dialog and sends a DELETE
 * for the current account, then runs AccountDeletedAction with the service. Finally
 * AccountDeleteDoneAction closes the dialog and resets the child router. The request runs on the
 * io scheduler and results arrive on the main thread.
 */
package app.more

import android.app.ProgressDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.di3.AppContext

class AccountDeleteClickListener(
    val fragment: MoreFragment,
    private val childFragmentManager: FragmentActivity,
    private val service: Service
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // When the fragment is finishing, the click does nothing: no dialog is shown and no
        // request is sent.
        if (!fragment.isFinishing) {
            dialog.dismiss()
            val progressDialog = ProgressDialog.show(
                childFragmentManager, "",
                AppContext.getInstance().context.getText(R.string.dlg_processing)
            )

            val apiRequest = ApiRequest(service, "v1/accounts/current")
            apiRequest.method = "DELETE"
            // ignoreElement drops the response so only success or failure counts, and andThen runs
            // the post-delete action only after the request succeeds.
            val d: Disposable = apiRequest.execute()
                .ignoreElement()
                .andThen(Completable.fromAction(AccountDeletedAction(service)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AccountDeleteDoneAction(fragment, progressDialog), Consumer<Throwable> {
                    progressDialog.dismiss()
                })

            // The subscription goes into the fragment's disposables, so it is tied to the
            // fragment's lifetime.
            fragment.disposables.add(d)
        }
    }
}
