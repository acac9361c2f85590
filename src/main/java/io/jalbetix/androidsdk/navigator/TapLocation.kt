package io.jalbetix.androidsdk.navigator

/** Where the viewport was tapped, in CSS pixels. */
data class TapLocation(val x: Double, val y: Double)
