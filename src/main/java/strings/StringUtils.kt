package strings

/**
 * String helpers for Java callers.
 */
object StringUtils {

    /** The parts one after another; a null part adds "null", as string concatenation does. */
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")
}
