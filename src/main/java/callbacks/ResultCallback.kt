package callbacks

/** Takes a result handed on by the one who got it. */
interface ResultCallback {
    fun accept(result: Any?)
}
