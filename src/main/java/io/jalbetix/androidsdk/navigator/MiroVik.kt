package io.jalbetix.androidsdk.navigator

/** A tap zone of the viewport and what a tap on it does. */
class MiroVik(val geometry: MiroVikGeometry, private val action: () -> Unit) {
    fun onTap() {
        action()
    }
}
