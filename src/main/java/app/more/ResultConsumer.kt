package app.more

import com.google.gson.JsonElement
import io.reactivex.functions.BiConsumer

/**
 * Observes a loaded JSON config as a (result, error) pair: a result goes to [onResult]; a failed
 * or empty load changes nothing.
 */
class ResultConsumer(private val onResult: (JsonElement) -> Unit) : BiConsumer<JsonElement?, Throwable?> {
    override fun accept(result: JsonElement?, error: Throwable?) {
        if (result != null) {
            onResult(result)
        }
    }
}
