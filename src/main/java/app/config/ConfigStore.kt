/*
 * Keeps the service config as a string map and publishes it through a BehaviorSubject. On
 * construction, it first reads the map cached in a private XML file on the io scheduler. It then
 * fetches fresh values from the current service, or, when no service is set yet, waits for a ready
 * service while configLoaded is still false. A fetched non-empty map is written back to the same
 * file and then emitted on the main thread. The getters read whatever map was last emitted.
 */
package app.config

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.account.SubjectFactory
import bus.EventBus
import app.catalog3.ConfigFetchTask
import app.catalog3.ImageUrlProvider
import app.config.model.ServiceConfig
import app.events.DateFormats
import app.events2.ServicePair
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager

class ConfigStore(
    val context: Context,
    serviceManager: ServiceManager
) {

    @JvmField
    var configLoaded = false
    /**
     * Both the reader and the writer use this name as the private file name, so the cache survives
     * restarts.
     */
    val fileName: String = ConfigStore::class.java.simpleName

    val configSubject: io.reactivex.subjects.BehaviorSubject<ServiceConfig> =
        SubjectFactory.createSubject("create(...)")

    init {
        io.reactivex.internal.operators.single.SingleFromCallable(ConfigFileReader(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver<Map<String, String>> { values, _ ->
                if (values != null) {
                    // Once the cached file has loaded, later ServicePair events are filtered out,
                    // and no fetch starts from them.
                    configLoaded = true
                    configSubject.onNext(ServiceConfig(values))
                }
            })

        if (serviceManager.getCurrentService() == null) {
            val serviceEvents = EventBus.instance.listen(ServicePair::class.java)
            serviceEvents.filter { it.service.ready && !configLoaded }
                .subscribe { storeServices(it.service) }
        } else {
            storeServices(serviceManager.getCurrentService())
        }
    }

    fun getInt(defValue: Int, key: String): Int {
        val values = configSubject.value?.values
        // Returns defValue when nothing has been emitted yet or the key is absent. Otherwise, the
        // raw string and defValue go to DateFormats.parseInt.
        return if (values != null && values.containsKey(key))
            DateFormats.parseInt(defValue, values[key])
        else
            defValue
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        val values = configSubject.value?.values
        return if (values != null && values.containsKey(key))
            // Only "true", in any case, gives true. For example, "yes" or a null value gives
            // false.
            values[key].toBoolean()
        else
            defValue
    }

    @SuppressLint("CheckResult")
    fun storeServices(service: Service?) {
        if (service == null) return

        val imageUrls = ImageUrlProvider.imageUrlsSubject
        val fetchTask = ConfigFetchTask(service)
        val scheduler = io.reactivex.schedulers.Schedulers.io()
        val fetched = io.reactivex.internal.operators.single.SingleFromCallable<Map<String, String>>(fetchTask)
            .subscribeOn(scheduler)
            .observeOn(scheduler)
        io.reactivex.internal.operators.single.SingleDoOnSuccess<Map<String, String>>(fetched) write@{ value ->
            if (value.isEmpty()) return@write
            val sb = StringBuilder()
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<resources>")
            // Keys and values are HTML-encoded so that quotes or angle brackets cannot break the
            // XML. For example, a"b is written as a&quot;b.
            for ((key, value1) in value.entries) {
                sb.append("<string name=\"")
                    .append(TextUtils.htmlEncode(key))
                    .append("\">")
                    .append(TextUtils.htmlEncode(value1))
                    .append("</string>")
            }
            sb.append("</resources>")
            // MODE_PRIVATE replaces the whole file. Because this runs before the switch to the
            // main thread, a map is emitted only after the write succeeds.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                fos.write(sb.toString().toByteArray(Charsets.UTF_8))
            }
        }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver<Map<String, String>> { data, e ->
                if (data != null && !data.isEmpty()) {
                    configLoaded = true
                    configSubject.onNext(ServiceConfig(data))
                }
                if (e != null) {
                    val logger = timber.log.Timber.Forest
                    logger.tag("RCU FAILED")
                    logger.d(e)
                }
            })
    }
}
