/*
 * Sends a get-config request and returns a LinkedHashMap that listeners on its string elements
 * fill, so entries keep the order in which they were added.
 */
package app.catalog3

import app.account.AffiliationHolder
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ConfigFetchTask(private val service: Service) :
    Callable<LinkedHashMap<String, String>> {

    override fun call(): LinkedHashMap<String, String> {
        val request = ApiRequest("get-config", false)
        // Both listeners below get this one holder, which links the start and end events of each
        // string element.
        val accessor = AffiliationHolder<String>()
        val config: LinkedHashMap<String, String> = LinkedHashMap()

        request.root.getChild("string").setEndTextElementListener(
            TextValueListener(config, accessor)
        )
        request.root.getChild("string").setStartElementListener(NameAttributeListener(accessor))
        request.execute(service, null)

        return config
    }
}
