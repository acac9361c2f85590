package io.jalbetix.androidsdk.navigator

/** How many pages one screen shows; [string] is the name the JS side uses. */
enum class SpreadMode(val string: String) {
    AUTO("auto"),
    NONE("none"),
    BOTH("both"),
}
