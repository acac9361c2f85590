package io.jalbetix.androidsdk.publication

/** A resource of the open publication and the blob path the JS side serves it from. */
data class Blob(val href: String, val path: String)
