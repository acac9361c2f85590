package app.storage

/**
 * Builds relative paths from segments.
 */
object PathUtils {

    /**
     * Joins the segments into a path in which each segment ends with one separator, so the result
     * can be followed by the next segment directly: join('/', "section/", "sports") is
     * "section/sports/". Empty segments are skipped.
     */
    @JvmStatic
    fun join(separator: Char, vararg segments: String?): String {
        val path = StringBuilder()
        for (segment in segments) {
            val trimmed = segment?.trim(separator)
            if (trimmed.isNullOrEmpty()) {
                continue
            }
            path.append(trimmed).append(separator)
        }
        return path.toString()
    }
}
