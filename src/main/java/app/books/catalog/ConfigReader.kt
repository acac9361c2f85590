/*
 * Reads the cached JSON config from the owner's private file, named by its tag, as a Callable for
 * background work.
 */
package app.books.catalog

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable

class ConfigReader (private val `$owner`: UiProviderManager) : Callable<JsonElement> {
    override fun call(): JsonElement {
        // use closes the reader even when parsing throws.
        return InputStreamReader(`$owner`.context.openFileInput(`$owner`.tag)).use { reader ->
            JsonParser.parseReader(reader)
        }
    }
}
