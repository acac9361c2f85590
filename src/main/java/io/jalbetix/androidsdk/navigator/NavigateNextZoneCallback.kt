/*
 * No-op callback that ignores both its nullable result flag and its exception.
 */
package io.jalbetix.androidsdk.navigator

val NavigateNextZoneCallback = { _: Boolean?, _: Exception? -> }
