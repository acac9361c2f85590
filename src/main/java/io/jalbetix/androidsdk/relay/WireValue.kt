package io.jalbetix.androidsdk.relay

import wire.WireValueType

/**
 * One value of a relay message: [id] pairs a reply with its request, [name] names the callback
 * or proxied object a value belongs to.
 */
data class WireValue(
    val id: String? = null,
    val type: WireValueType,
    val value: Any?,
    val name: String? = null,
)
