package wire

/**
 * Kind of a value crossing the native/JS relay: a plain JSON value, a handle to a JS object that
 * stays on the JS side, a thrown error, or a callback handle registered by the native side.
 * [value] is the number the JS side writes in a wire value's "type" field.
 */
enum class WireValueType(val value: Int) {
    RAW(0),
    PROXY(1),
    THROW(2),
    HANDLER(3),
}
