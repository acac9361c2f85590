/*
 * Dagger factory that builds one of two objects, chosen by which public constructor created it.
 * Each constructor stores a kind tag and three dependencies in shared fields, and get() switches
 * on that tag to read the providers and build the object.
 */
package app.callbacks

import app.config.AppConfiguration
import app.config.AppSettings
import app.di.ComponentFactory
import app.di.radio.RadioModule
import analytics.CompositeAnalyticsTracker
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedViewModel
import app.radio.loader.RadioResponseParser
import dagger.internal.Factory
import app.radio.loader.RadioNewspaperRepository
import radio.RadioRequestHelper
import javax.inject.Provider

class ProviderFactory : Factory<Any?> {
    val kind: Int
    val firstProvider: Provider<*>
    val secondProvider: Provider<*>
    val extra: Any


    /**
     * Both public constructors delegate here. For kind 0, extra holds a third Provider; for kind
     * 1, it holds the RadioModule.
     */
    private constructor(kind: Int, firstProvider: Provider<*>, secondProvider: Provider<*>, extra: Any) {
        this.kind = kind
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.extra = extra
    }

    constructor(settingsProvider: ComponentFactory.ComponentImpl.SettingsProvider, configProv: ComponentFactory.ComponentImpl.ConfigProvider, cacheProv: ComponentFactory.ComponentImpl.CacheProvider
    ) : this(0,
        settingsProvider,
        configProv,
        cacheProv
    )

    constructor(radioModule: RadioModule, radioRequestProv: Provider<RadioRequestHelper>, radioResponseProv: Provider<RadioResponseParser>
    ) :
            this(1, radioRequestProv, radioResponseProv, radioModule)

    /**
     * Calls get() on the stored providers on every call, so each call yields a new object. A
     * provider that returns an unexpected type fails with ClassCastException.
     */
    override fun get(): Any {
        when(kind) {
            0 -> {
                val configInstance = firstProvider.get() as AppConfiguration

                val settingsInstance = secondProvider.get() as AppSettings
                // For kind 0, extra is itself a Provider, so it is cast and queried like the other
                // two.
                val trackerInstance = (extra as Provider<*>).get() as CompositeAnalyticsTracker

                return HomeFeedViewModel(configInstance, settingsInstance, trackerInstance)
            }
            else->{
                val requestHelper = firstProvider.get() as RadioRequestHelper
                val mapper = secondProvider.get() as RadioResponseParser
                extra as RadioModule
                return RadioNewspaperRepository(
                    requestHelper,
                    mapper
                )
            }
        }
    }
}
