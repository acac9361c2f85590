package reader

/**
 * Text alignment of the book reader, stored by name.
 */
enum class TextAlignment {
    LEFT
}
