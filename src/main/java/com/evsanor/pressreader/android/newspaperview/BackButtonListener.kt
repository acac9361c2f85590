package com.evsanor.pressreader.android.newspaperview

import android.view.View
import navigation.NavigationController

/**
 * The panel's back arrow on tablets: leaves the reader as the back key does.
 */
class BackButtonListener(val panel: NewspaperViewNavigationPanel) : View.OnClickListener {

    override fun onClick(view: View) {
        // Goes through the activity's back handling.
        NavigationController.ActivityResolver.findActivity(view.context)?.onBackPressed()
    }
}
