package com.evsanor.pressreader.android.newspaperview

import android.view.View
import navigation.NavigationController

/**
 * The panel's exit button (its label is the configuration's navigation exit label): closes the
 * reader's activity and those below it in its task.
 */
class ExitClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        NavigationController.ActivityResolver.findActivity(view.context)?.finishAffinity()
    }
}
