/*
 * Supplies a Gson instance with lenient parsing and checks it for null before returning it.
 */
package app.factory

import dagger.internal.Preconditions
import app.network.ModuleRegistry
import javax.inject.Provider
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider(
    private val module: ModuleRegistry
) : Provider<Gson> {
    override fun get(): Gson {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        Preconditions.checkNotNullFromProvides(gson)
        return gson
    }
}
