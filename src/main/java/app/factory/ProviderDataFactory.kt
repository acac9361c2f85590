/*
 * Builds an AppServices from a Context, a GeneralInfo and a Gson, each taken from its own injected
 * provider when get is called.
 */
package app.factory

import android.content.Context
import app.config.GeneralInfo
import app.network.ModuleRegistry
import javax.inject.Provider
import app.network.AppServices
import com.google.gson.Gson

class ProviderDataFactory(
    private val module: ModuleRegistry,
    private val contextProvider: Provider<Context>,
    private val generalInfoProvider: Provider<GeneralInfo>,
    private val gsonProvider: Provider<Gson>
) : Provider<AppServices> {

    override fun get(): AppServices {
        val context = contextProvider.get()
        val generalInfo = generalInfoProvider.get()
        val gson = gsonProvider.get()

        // Mind the constructor order: GeneralInfo comes first, then Context, then Gson.
        return AppServices(generalInfo, context, gson)
    }
}
