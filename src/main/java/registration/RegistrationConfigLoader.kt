package registration

import android.util.SparseArray
import app.di3.AppContext
import app.xml.XmlNode
import java.io.InputStreamReader

/**
 * Reads the registration fields an app's raw config declares
 * (`<registration><field id="view id name" xml="response child"/>...`) into fields, keyed by the
 * view id; a later config replaces the fields of the same id.
 */
object RegistrationConfigLoader {

    /** Nothing is read when rawResId is 0 (the app has no such config). */
    fun loadInto(fields: SparseArray<RegistrationField>, rawResId: Int) {
        if (rawResId == 0) {
            return
        }
        val context = AppContext.getInstance().context
        val root = XmlNode()
        context.resources.openRawResource(rawResId).use { input ->
            root.parse(InputStreamReader(input, Charsets.UTF_8))
        }
        for (field in root.children) {
            val idName = field.attribute("id") ?: continue
            val xmlName = field.attribute("xml") ?: continue
            val id = context.resources.getIdentifier(idName, "id", context.packageName)
            if (id != 0) {
                fields.put(id, RegistrationField(xmlName))
            }
        }
    }
}
