@file:JvmName("TemplateRender")

package app.events

/** This text with each key of [params] (a placeholder such as "{price}") replaced by its value. */
fun String.render(params: Map<String, String>): String {
    var result = this
    for ((key, value) in params) {
        result = result.replace(key, value)
    }
    return result
}
