/*
 * Holds the latest client JSON config in a BehaviorSubject and uses its ui section to choose which
 * registered auth providers apply to a screen. Construction starts up to three config sources: the
 * cached file read on an io thread, an immediate client-config fetch when a service is current,
 * and a fetch on ServicePair events for services with apps enabled until a fetch has succeeded.
 * getProviders reads whatever value the subject holds when it is called, so its results change as
 * configs arrive. A provider is returned only after registerProvider has added it.
 */
package app.books.catalog

import android.content.Context
import android.content.Intent
import app.account.SubjectFactory
import app.authdialog.AuthHost
import app.catalog3.ImageUrlProvider
import bus.EventBus
import app.events2.ServicePair
import app.more.ResultConsumer as ConsumerWrapper
import app.more.ResultConsumer
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.ServiceManager

class UiProviderManager constructor(context: Context, serviceManager: ServiceManager) {
    val context: Context
    /**
     * Names the cache file that ConfigReader and ConfigWriter use; it equals the class's simple
     * name.
     */
    val tag: String
    val configSubject: io.reactivex.subjects.BehaviorSubject<JsonElement>
    /**
     * Set once a client-config fetch succeeds; after that, ServicePair events no longer start
     * fetches.
     */
    var initialized = false
    /**
     * Registered auth hosts keyed by id, in registration order; getProviders returns the hosts it
     * keeps in that order.
     */
    @JvmField
    val providers: LinkedHashMap<String, AuthHost>

    enum class AccountAction {
        signup,
        sharing
    }

    init {
        providers = LinkedHashMap<String, AuthHost>(3)
        // The subject starts empty, so getProviders returns an empty map until some config
        // arrives.
        configSubject = SubjectFactory.createSubject("create(...)")
        this.context = context
        tag = UiProviderManager::class.java.simpleName
        // Load the config cached on disk in the background
        io.reactivex.internal.operators.single.SingleFromCallable(ConfigReader(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver(ResultConsumer {
            // Emits the cached config, so getProviders has something to read even without a
            // network fetch.
            configSubject.onNext(it)
        }))
        // Fetches at once only when a service is already current; otherwise only the ServicePair
        // listener below fetches.
        val activeServiceId = serviceManager.getCurrentService()
        if (activeServiceId != null) {
            ImageUrlProvider.getClientConfig().subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver(ConsumerWrapper {
                initialized = true
                configSubject.onNext(it)
            }))
        }
        // Fetch the client config once a service with apps enabled shows up
        EventBus.bus.observe(ServicePair::class.java).filter(FunctionPredicateAdapter({ event ->
            (event as ServicePair).service.hasAppsEnabled && !initialized
        }, 0)).subscribe(ConsumerPredicateAdapter(0) { _ ->
            ImageUrlProvider.getClientConfig().subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver(ConsumerWrapper { config ->
                initialized = true
                // Each successful fetch replaces the subject's value, so later getProviders calls
                // read the newest config.
                configSubject.onNext(config)
            }))
        })
    }

    /**
     * True only when the signIn section names exactly one registered provider and that provider
     * reports itself available.
     */
    fun hasSingleSignIn(): Boolean {
        return (getProviders("signIn").size == 1) && getProviders("signIn").values.first().isAvailable
    }

    /**
     * Finds ui.<tag>.externalSystems in the current config and returns the registered providers
     * named there, each marked allowed by its isPrimary. Example: entries
     * [{name:a,isPrimary:true}] with providers a and b registered give only a, with
     * setAllowed(true).
     */
    fun getProviders(tag: String): Map<String, AuthHost> {
        val filteredResponse = configSubject.value
        // No config, or a level that is missing or not an object, returns an empty map; a member
        // of the wrong JSON type makes the gson getter throw.
        val signInExternalSystems: JsonArray = filteredResponse?.takeIf { it.isJsonObject }?.asJsonObject?.takeIf { !it.isJsonNull }?.let {
            val res = it.asJsonObject
            return@let res?.getAsJsonObject("ui")
        }?.let {
            val res = it.asJsonObject
            return@let res?.takeIf { !it.isJsonNull }?.getAsJsonObject(tag)
        }?.let {
            val res = it.asJsonObject
            return@let res?.takeIf { !it.isJsonNull }?.getAsJsonArray("externalSystems")
        } ?: return emptyMap()
        val result = LinkedHashMap<String, AuthHost>(providers.size)
        // If a name appears twice, the last entry's isPrimary wins.
        val signInSystems = HashMap<String, Boolean>()
        signInExternalSystems.forEach {
            val json = it.asJsonObject
            // Each entry needs name and isPrimary, because a missing key gives null and the access
            // throws.
            val system = json["name"].asString
            val b = json["isPrimary"].asBoolean
            signInSystems.put(system, b)
        }
        // Providers the config does not name are left out and keep their earlier allowed flag.
        providers.values.forEach {
            if (signInSystems.containsKey(it.id)) {
                it.setAllowed(signInSystems.get(it.id) ?: false)
                result.put(it.id, it)
            }
        }
        return result
    }

    /**
     * Passes activity results to each provider listed in the manageAccount section; with no config
     * or no such section, nothing is passed.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getProviders("manageAccount").values.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * Registering an id that is already present replaces the earlier provider but keeps its
     * original position in the map.
     */
    fun registerProvider(provider: AuthHost) {
        providers.put(provider.id, provider)
    }
}
