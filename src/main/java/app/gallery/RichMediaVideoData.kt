/*
 * Immutable value that carries an issue's date, slug and page number, all held as strings.
 */
package app.gallery

data class RichMediaVideoData(
    val issueDate: String,
    val issueSlug: String,
    val pageNumber: String
)
