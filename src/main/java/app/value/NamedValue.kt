package app.value

import gw.b_2

@b_2
data class NamedValue(val value: String) {
    /**
     * Prints the raw value alone, not the data-class form.
     */
    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun of(value: String) = NamedValue(value)
    }
}
