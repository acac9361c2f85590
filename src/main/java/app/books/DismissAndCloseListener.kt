package app.books

import android.content.DialogInterface
import com.evsanor.pressreader.android.books.BooksListFragment
import app.di3.AppContext

class DismissAndCloseListener(val fragment: BooksListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // The dialog is dismissed first, then navigation goes home through the fragment's router,
        // whatever button was pressed.
        dialogInterface.dismiss()
        AppContext.getInstance().getNavigationController().navigateHome(fragment.routerFragment)
    }
}
