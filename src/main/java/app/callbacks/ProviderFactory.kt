package app.callbacks

import app.config.AppConfiguration
import app.config.AppSettings
import app.di.ComponentFactory
import app.di.radio.RadioModule
import analytics.CompositeAnalyticsTracker
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedViewModel
import mappers.RadioResponseParser
import nu.d_2
import app.radio.loader.RadioNewspaperRepository
import requests.RadioRequestHelper
import tv.a_2

class ProviderFactory : d_2<Any?> {
    val kind: Int
    val firstProvider: a_2<*>
    val secondProvider: a_2<*>
    val extra: Any


    /**
     * The public constructors fix kind, so the field types always pair with the branch get()
     * takes.
     */
    private constructor(kind: Int, firstProvider: a_2<*>, secondProvider: a_2<*>, extra: Any) {
        this.kind = kind
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.extra = extra
    }

    /**
     * Positions shift: settingsProvider must yield AppConfiguration, configProv AppSettings and
     * cacheProv the analytics tracker, matching the casts in get().
     */
    constructor(settingsProvider: ComponentFactory.ComponentImpl.SettingsProvider, configProv: ComponentFactory.ComponentImpl.ConfigProvider, cacheProv: ComponentFactory.ComponentImpl.CacheProvider
    ) : this(0,
        settingsProvider,
        configProv,
        cacheProv
    )

    /**
     * The radio module sits in extra; the request and response providers fill the first two slots.
     */
    constructor(radioModule: RadioModule, radioRequestProv: a_2<RadioRequestHelper>, radioResponseProv: d_2<RadioResponseParser>
    ) :
            this(1, radioRequestProv, radioResponseProv, radioModule)

    /**
     * Builds a new instance on every call; nothing is cached between calls.
     */
    override fun get(): Any {
        when(kind) {
            0 -> {
                val configInstance = firstProvider.get() as AppConfiguration

                val settingsInstance = secondProvider.get() as AppSettings
                val trackerInstance = (extra as a_2<*>).get() as CompositeAnalyticsTracker

                return HomeFeedViewModel(configInstance, settingsInstance, trackerInstance)
            }
            else->{
                val requestHelper = firstProvider.get() as RadioRequestHelper
                val mapper = secondProvider.get() as RadioResponseParser
                // Only checks the type; a wrong module throws before the repository is built.
                extra as RadioModule
                return RadioNewspaperRepository(
                    requestHelper,
                    mapper
                )
            }
        }
    }
}
