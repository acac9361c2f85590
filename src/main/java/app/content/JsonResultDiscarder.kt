/*
 * Accepts a parsed JSON element and does nothing with it.
 */
package app.content

import com.google.gson.JsonElement

object JsonResultDiscarder : (JsonElement) -> Unit {
    override fun invoke(json: JsonElement) {}
}
