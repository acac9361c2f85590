package bookmodel

import com.google.gson.JsonElement

/** An answer of the books service that wraps its payload in a "value" member. */
class ResponseWrapper(
    val value: JsonElement? = null,
)
