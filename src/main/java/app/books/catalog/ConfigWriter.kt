/*
 * Writes a JSON config to the owner's private file named by its tag, which ConfigReader later
 * reads.
 */
package app.books.catalog

import com.google.gson.JsonElement
import java.util.concurrent.Callable

class ConfigWriter (private val `$owner`: UiProviderManager, private val `$config`: JsonElement) : Callable<Unit> {
    override fun call() {
        // Mode 0 is private mode, which replaces any earlier contents; the text is stored as
        // UTF-8.
        return `$owner`.context.openFileOutput(`$owner`.tag, 0).use { stream ->
            stream.write(`$config`.toString().toByteArray(Charsets.UTF_8))
        }
    }
}
