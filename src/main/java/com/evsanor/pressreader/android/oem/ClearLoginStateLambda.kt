/*
 * A function object that ignores its JSON argument and sets the owner's authState to Cleared.
 */
package com.evsanor.pressreader.android.oem

import com.google.gson.JsonElement

class ClearLoginStateLambda(val owner: SplashLoginViewModel) : (JsonElement) -> Unit {

    override fun invoke(element: JsonElement) {
        owner.authState.setValue(AuthState.Cleared())
    }

}
