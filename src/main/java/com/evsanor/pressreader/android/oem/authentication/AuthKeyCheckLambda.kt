/*
 * Checks an auth key through the fragment's authorization controller, using the configured
 * authorization type, and dismisses the fragment's progress dialog whether the check succeeds or
 * fails.
 */
package com.evsanor.pressreader.android.oem.authentication

import io.reactivex.internal.observers.ConsumerSingleObserver

class AuthKeyCheckLambda(private val fragment: PianoAuthFragment): (String) -> Unit {
    override fun invoke(authKey: String) {
        fragment.checker.buildAuthorizationObservable(authKey, fragment.config.authorizationType)
            .subscribe(
                ConsumerSingleObserver(
                    DismissProgressOnSuccess(fragment),
                    DismissProgressOnError(fragment)
                )
            )
    }
}
