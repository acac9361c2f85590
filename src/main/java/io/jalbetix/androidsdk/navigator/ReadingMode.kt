package io.jalbetix.androidsdk.navigator

/** Colour scheme of the reflowed text; [string] is the name the JS side uses. */
enum class ReadingMode(val string: String) {
    DEFAULT("default"),
    NIGHT("night"),
    SEPIA("sepia"),
}
