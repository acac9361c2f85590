/*
 * Wraps a String as an inline value that prints as its raw text.
 */
package app.value

@JvmInline
value class NamedValue(val value: String) {
    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun of(value: String) = NamedValue(value)
    }
}
