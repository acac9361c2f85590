/*
 * Shows a yes/no confirmation dialog when clicked, using the toolbar's context and a dialog theme.
 * Only the positive button hands off to DeleteConfirmOkListener, which performs the deletion on
 * the shared view model.
 */
package jalderex

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import app.issues.MyLibraryViewModel

class DeleteConfirmClickListener(
    private val toolbar: ToolbarActionsView,
    private val model: MyLibraryViewModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = toolbar.context
        val model = model
        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(R.string.confirmation)
            .setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
            .setPositiveButton(R.string.btn_yes, DeleteConfirmOkListener(model))
            .setNegativeButton(R.string.btn_no) { dialogInterface,
                                                  which ->
            }
            .show()
    }
}
