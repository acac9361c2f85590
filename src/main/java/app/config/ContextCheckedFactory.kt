package app.config

import android.content.Context

class ContextCheckedFactory(
    private val contextProvider: javax.inject.Provider<Context>
) : dagger.internal.Factory<Any> {

    /**
     * Each call returns a new ServiceSettings, built without the context.
     */
    override fun get(): Any {
        // Fails with a NullPointerException when no context is provided.
        val context: Context = contextProvider.get()
        return ServiceSettings()
    }
}
