/*
 * Gives view models a shared CompositeDisposable, and its subscriptions are disposed when the
 * ViewModel is cleared.
 */
package app.library2

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {
    protected var loadCount: Int = 0
    protected var errorCount: Int = 0

    val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
    }
}
