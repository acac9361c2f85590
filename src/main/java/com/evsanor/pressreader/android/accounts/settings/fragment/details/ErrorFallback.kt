package com.evsanor.pressreader.android.accounts.settings.fragment.details

import com.google.gson.JsonElement

/**
 * A failed linked-profiles request shows the providers as not linked rather than failing the
 * whole external-systems section.
 */
class ErrorFallback : io.reactivex.functions.Function<Throwable, Map<String, JsonElement>> {
    override fun apply(error: Throwable): Map<String, JsonElement> {
        timber.log.Timber.Forest.d(error)
        return emptyMap()
    }
}
