/*
 * On any dialog button, this dismisses the dialog first and then has the owner's router open the
 * activity resolved from the context, passing an empty string.
 */
package app.catalog.item

import android.content.Context
import android.content.DialogInterface
import navigation.NavigationController

class RouterDialogClickListener(private val owner: LibraryItemThumbnail, private val context: Context) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.router.navigateTo(NavigationController.ActivityResolver.resolve(context), String())
    }
}
