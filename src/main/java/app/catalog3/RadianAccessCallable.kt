package app.catalog3

import com.google.gson.JsonElement
import java.util.concurrent.Callable

/** Applies a hotspot access token through [request] on the calling thread and gives the answer. */
class RadianAccessCallable(
    private val request: RadianAccessService.Request,
    private val token: String?
) : Callable<JsonElement> {
    override fun call(): JsonElement = request.send(token).blockingGet()
}
