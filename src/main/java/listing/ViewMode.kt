package listing

/**
 * How a publications list shows its cells; Grid shows them as a grid of covers.
 */
enum class ViewMode {
    Grid
}
