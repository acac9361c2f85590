package com.evsanor.pressreader.android.accounts.registration.fragment

/** Where the registration form is; registration.RegistrationStateCollector acts on it. */
sealed class RegistrationState {
    /** Nothing sent yet. */
    object Idle : RegistrationState()

    /**
     * The form was sent: with a [throwable] it failed; without one the form is valid and the
     * account is to be registered and activated with the entered e-mail and password.
     */
    data class Error(val throwable: Throwable?) : RegistrationState()
}
