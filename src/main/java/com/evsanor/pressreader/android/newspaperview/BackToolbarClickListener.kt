package com.evsanor.pressreader.android.newspaperview

import android.view.View
import navigation.NavigationController

/**
 * The toolbar's back arrow: leaves the reader as the back key does.
 */
class BackToolbarClickListener(val toolbar: PageViewToolbar) : View.OnClickListener {

    override fun onClick(view: View) {
        // Goes through the activity's back handling.
        NavigationController.ActivityResolver.findActivity(view.context)?.onBackPressed()
    }
}
