package io.jalbetix.androidsdk.publication

/** The blob paths of the open publication's resources. */
data class BlobData(val blobs: List<Blob>)
