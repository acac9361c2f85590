package app.config

import app.xml.XmlNode
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.concurrent.Callable

class ConfigFileReader(
    private val store: ConfigStore
) : Callable<Map<String, String>> {

    @Throws(FileNotFoundException::class)
    override fun call(): Map<String, String> {
        // Keeps the file's entry order.
        val values: MutableMap<String, String> = LinkedHashMap()
        store.context.openFileInput(store.fileName).use { input ->
            val root = XmlNode()
            root.parse(InputStreamReader(input))
            for (child in root.children) {
                val attr = child.getAttribute("name")
                // Keys are kept exactly as written so lookups match the fetched config. A
                // later duplicate name overwrites the earlier one.
                values[attr] = child.value
            }
        }
        return values
    }
}
