package app.startup

import app.account.VersionChecker
import com.evsanor.pressreader.android.oem.Main
import java.util.concurrent.Callable

/**
 * The main screen's own start-up work, run with the other start-up tasks: the installed app
 * version is checked against the one recorded (a new install or an update records it).
 */
class StartupAction(private val main: Main) : Callable<Boolean> {
    override fun call(): Boolean {
        VersionChecker.getInstance()
        return !main.isFinishing
    }
}
