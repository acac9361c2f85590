package app.startup

import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Action

/**
 * All start-up tasks of the main screen ended (each one's failure is ignored): the loading dialog
 * goes, and a dialog that waited for it is shown.
 */
class StartupCompletion(private val main: Main) : Action {
    override fun run() {
        if (main.isFinishing) return
        main.setLoading(false)
        main.showPendingDialog()
    }
}
