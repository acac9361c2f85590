package com.evsanor.pressreader.android.accounts.registration.fragment

import android.util.Patterns
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import registration.StateDispatchRunnable

/**
 * The registration form's state: the sign-in provider it registers with ([selected]) and how the
 * account was made ([registrationState]). [submit] checks the form and then asks for the account
 * to be registered (RegistrationState.Error without a throwable).
 */
class RegistrationViewModel : ViewModel() {

    /** The provider's client id (null for the app's own) and the name of the service the account is registered with. */
    class Selected(var provider: String? = null, var providerToken: String? = null)

    /** How the account was made, for the registration's analytics. */
    class RegistrationInfo {
        var authMethod: String? = null
            private set

        fun setAuthMethod(method: String) {
            authMethod = method
        }
    }

    val selected = Selected()

    val registrationState = RegistrationInfo()

    private val mutableState = MutableStateFlow<RegistrationState>(RegistrationState.Idle)

    val state: StateFlow<RegistrationState>
        get() = mutableState

    private val disposables = CompositeDisposable()

    fun setState(state: RegistrationState) {
        mutableState.value = state
    }

    /** A valid e-mail and a non-empty password go on to registration; anything else is an error. */
    fun submit(email: String, password: String, invalidMessage: String) {
        // Back to Idle first, so that sending the same form again is a new state.
        setState(RegistrationState.Idle)
        disposables.add(
            Completable.fromAction {
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || password.isEmpty()) {
                    throw IllegalArgumentException(invalidMessage)
                }
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StateDispatchRunnable(this), { setState(RegistrationState.Error(it)) })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
