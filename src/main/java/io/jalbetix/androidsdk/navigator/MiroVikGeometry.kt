package io.jalbetix.androidsdk.navigator

/** A tap zone of the viewport, as fractions of its width and height. */
data class MiroVikGeometry(val x: Double, val y: Double, val width: Double, val height: Double)
