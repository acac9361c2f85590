/*
 * Builds a category tree from XML by walking the nodes depth-first and merging each one into a map
 * keyed by its name attribute.
 */
package app.articles2

import app.events.DateFormats
import app.xml.XmlNode
import com.evsanor.pressreader.android.core.Service
import java.util.HashMap

class CategoryParser(val catalog: CatalogManager) {

    val service: Service = catalog.service

    /**
     * Each child becomes a category whose parent is the category built for the node above it. For
     * example, a containing b yields a with the given parent and b with parent a. A repeated name
     * updates the existing object in place, so the last occurrence's values and parent win. level
     * is left unchanged.
     */
    fun parseCategories(tmpCategories: HashMap<String, Category>, node: XmlNode, parent: Category?) {
        for (n in node.children) {
            val nodeName = n.attribute("name")
            val category: Category
            if (tmpCategories.containsKey(nodeName)) {
                category = tmpCategories[nodeName]!!
                category.name = DateFormats.optGetValue(n, "name", null)
                category.displayName = DateFormats.optGetValue(n, "display-name", category.name)
                category.slug = DateFormats.optGetValue(n, "slug", category.name)
                category.id = DateFormats.optGetValue(n, "id", category.id)
                val `val` = DateFormats.optGetValue(n, "order", "0")
                category.sortOrder = Integer.parseInt(`val`)
                category.parent = parent
            } else {
                category = Category.fromAttributes(service.id, n)
                category.parent = parent
                tmpCategories[nodeName] = category
            }
            parseCategories(tmpCategories, n, category)
        }
    }
}
