package app.bookopen

import android.content.DialogInterface
import android.os.Bundle
import app.di3.AppContext
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * The "open map" button of a book licence dialog: the map of the places (hotspots) where the
 * book can be read opens in the fragment's router.
 */
class OpenMapListener(private val fragment: RouterFragment?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppContext.getInstance().navigation().openCyveVan(fragment, Bundle())
    }
}
