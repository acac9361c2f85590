/*
 * Maps a list position to transform(items[index]); a position outside the list throws.
 */
package app.publications.ui

internal class TransformAtIndex(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
