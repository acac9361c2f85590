/*
 * Keeps attribute values in a mutable map keyed by Attribute.Key, and prints as that map.
 */
package app.attrs

data class AttributeMap(private val values: MutableMap<Attribute.Key<out Any>, Any?>) : Attribute() {
    constructor() : this(mutableMapOf())

    override fun toString(): String = values.toString()
}
