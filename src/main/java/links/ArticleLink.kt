package links

/**
 * Fills link templates: each placeholder key of the map (such as "{cid}") is replaced by its
 * value wherever it occurs in the template. Keys that the template lacks are ignored.
 */
object ArticleLink {

    @JvmStatic
    fun fillTemplate(template: String, params: Map<String, String?>): String {
        var result = template
        for ((key, value) in params) {
            result = result.replace(key, value ?: "")
        }
        return result
    }
}
