/*
 * Maps a loading flag to the fragment's progress dialog; both false and null hide it.
 */
package app.ixnotor.dialogs

import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment

class ProgressDialogHandler(private val fragment: IxnoTorFragment) : Function1<Boolean?, Unit> {
    override fun invoke(loading: Boolean?) {
        if (loading == true)
            fragment.showProgressDialog(null)
        else
            fragment.hideProgressDialog()
    }
}
