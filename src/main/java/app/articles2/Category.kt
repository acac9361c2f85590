/*
 * Describes a catalog category read from XML attributes, linked to its parent so that categories
 * form a tree.
 */
package app.articles2

import app.events.DateFormats
import app.xml.XmlNode
import catalogitems.ArticleBase

class Category(var id: String?, var name: String) : ArticleBase() {
    var parent: Category? = null
    var level = 0
    /**
     * displayName and slug default to the constructor name until the XML supplies values.
     */
    var displayName: String = name
    var slug: String = name
    var sortOrder: Int = 0

    companion object CategoryFactory{
        /**
         * Reads each attribute with a default. A missing order becomes "0", but a non-numeric
         * order makes toInt throw NumberFormatException.
         */
        fun fromAttributes(serviceId: Long, attributes: XmlNode): Category {
            val id = DateFormats.optGetValue(attributes, "id", null)
            val name = DateFormats.optGetValue(attributes, "name", null)
            val category = Category(id, name)

            category.displayName = DateFormats.optGetValue(attributes, "display-name", category.name)
            category.slug = DateFormats.optGetValue(attributes, "slug", category.name)
            val `val` = DateFormats.optGetValue(attributes, "order", "0")
            category.sortOrder = `val`.toInt()
            category.serviceId = serviceId

            return category
        }
    }

    /**
     * sortOrder and serviceId are not compared, so categories differing only in them are equal.
     * The parent comparison recurses up the whole parent chain.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Category

        if (id != other.id) return false
        if (name != other.name) return false
        if (parent != other.parent) return false
        if (level != other.level) return false
        if (displayName != other.displayName) return false
        if (slug != other.slug) return false

        return true
    }

    /**
     * Uses exactly the fields equals compares. All of them are var, so changing one while the
     * object is a key in a hash collection makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + level
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(id=$id, name=$name)"
    }
}
