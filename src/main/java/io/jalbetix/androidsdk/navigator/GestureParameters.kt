package io.jalbetix.androidsdk.navigator

/** Swipe speed (px/s) and pan share of the page that turn a page; null keeps the current value. */
data class GestureParameters(
    val swipeVelocityThreshold: Double? = null,
    val panPageTurnThreshold: Double? = null,
)
