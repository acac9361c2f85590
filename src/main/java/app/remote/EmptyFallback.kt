package app.remote

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import java.util.concurrent.Callable

/**
 * The value a completed request without an answer stands for: an empty JSON value.
 */
class EmptyFallback : Callable<JsonElement> {
    override fun call(): JsonElement = JsonNull.INSTANCE
}
