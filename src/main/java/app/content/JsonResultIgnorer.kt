/*
 * Takes a JsonElement and ignores it, returning Unit.
 */
package app.content

import com.google.gson.JsonElement

object JsonResultIgnorer : (JsonElement) -> Unit {

    override fun invoke(json: JsonElement) {}
}
