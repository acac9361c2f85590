package io.jalbetix.androidsdk.navigator

/** Reader view settings; a null field leaves the current setting as it is. */
data class ViewSettings(
    val readingMode: ReadingMode? = null,
    val fontSize: Double? = null,
    val spreadMode: SpreadMode? = null,
)
