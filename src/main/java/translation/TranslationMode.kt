package translation

/**
 * Where a translation is asked for: an article's details screen or the text view. The
 * translation rules and settings are kept per place.
 */
enum class TranslationMode {
    ARTICLE_DETAILS,
    TEXT_VIEW
}
