package reader

/**
 * Line spacing of the book reader; value is the line height as a multiple of the font size.
 */
enum class LineHeight(val value: Float) {
    MEDIUM(1.5f)
}
