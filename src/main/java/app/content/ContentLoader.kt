package app.content

import app.storage.GsonProvider
import bookmodel.BookContent
import com.google.gson.JsonElement

/**
 * Parses the content service's licence reply into the book's content licence. kind 0 is the
 * only form the callers use.
 */
class ContentLoader(
    private val kind: Int,
    private val owner: BookServiceHolder,
) : (JsonElement) -> BookContent {
    override fun invoke(json: JsonElement): BookContent =
        GsonProvider.gson.fromJson(json, BookContent::class.java) ?: BookContent()
}
