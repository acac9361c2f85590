/*
 * One object serves as an RxJava consumer, a confirm-dialog listener and a Single source, and it
 * casts target to whatever each role needs at call time. Only accept looks at kind: 0 passes the
 * input to a function, and any other value turns off loading on Main.
 */
package app.listeners2

import com.evsanor.pressreader.android.oem.Main
import app.account.ConfirmDialog
import app.auth.AuthorizationController
import app.library.LibraryItemDownloader
import app.settings.dialogs.MirovikController

class ConsumerAdapter(val kind: Int, val target: Any?) : io.reactivex.functions.Consumer<Any?>, ConfirmDialog.Confirmed, io.reactivex.SingleOnSubscribe<Any?>, MirovikController.Callback {

    override fun onConfirmed() {
        (this.target as AuthorizationController).authorize()
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(input: Any?) {
        when (kind) {
            0 -> {
                (this.target as (Any?) -> Any?).invoke(input)
            }
            else -> {
                (this.target as Main).setLoading(false)
            }
        }
    }

    override fun subscribe(emitter: io.reactivex.SingleEmitter<Any?>) {
        emitter.onSuccess((this.target as LibraryItemDownloader).loadActivation())
    }
}
