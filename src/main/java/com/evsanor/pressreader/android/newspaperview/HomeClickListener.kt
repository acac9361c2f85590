package com.evsanor.pressreader.android.newspaperview

import android.view.View
import navigation.NavigationController

/**
 * The toolbar's home button, shown as a back arrow: leaves the reader as the back key does.
 */
class HomeClickListener(val toolbar: PageViewToolbar) : View.OnClickListener {

    override fun onClick(view: View) {
        // Goes through the activity's back handling.
        NavigationController.ActivityResolver.findActivity(view.context)?.onBackPressed()
    }
}
