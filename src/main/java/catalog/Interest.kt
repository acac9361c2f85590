/*
 * Models a catalog interest whose equality and hash use only id, so instances that share an id but
 * differ in name or image are equal.
 */
package catalog

class Interest(
    val name: String,
    val id: Int,
    val description: String?,
    val imageId: String?
) {

    override fun equals(other: Any?): Boolean {
        return other != null && other is Interest && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Interest(id=$id, name=$name, description=$description, imageId=$imageId)"
    }
}
