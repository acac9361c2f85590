package app.articles2

import app.library.MyLibraryItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import logging.Logger
import java.io.File

/**
 * The article JSON that an issue's SmartLayouts2 download saves ("Articles" of each page), kept in
 * the folder as one object keyed by article id, so that the layout can read each
 * article's text blocks from it instead of the layout zip.
 */
class ArticleStore {

    private fun storeFile(item: MyLibraryItem): File? {
        val dir = item.getRootDir(true) ?: return null
        return File(dir, FILE_NAME)
    }

    private fun read(file: File): JsonObject {
        if (!file.exists()) {
            return JsonObject()
        }
        return try {
            file.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
        } catch (e: Exception) {
            Logger.error(e)
            JsonObject()
        }
    }

    /** Adds the articles to the item's stored ones; an article saved again replaces the old copy. */
    @Synchronized
    fun saveArticles(item: MyLibraryItem, articles: JsonArray) {
        val file = storeFile(item) ?: return
        val stored = read(file)
        for (element in articles) {
            if (!element.isJsonObject) {
                continue
            }
            val article = element.asJsonObject
            val id = (article["Id"] ?: article["id"])?.takeIf { it.isJsonPrimitive }?.asString ?: continue
            stored.add(id, article)
        }
        try {
            file.writeText(stored.toString(), Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /** The item's stored articles by article id; empty when none were saved. */
    @Synchronized
    fun getArticleJsonMap(item: MyLibraryItem): Map<String, JsonObject> {
        val file = storeFile(item) ?: return emptyMap()
        val result = HashMap<String, JsonObject>()
        for ((id, article) in read(file).entrySet()) {
            if (article.isJsonObject) {
                result[id] = article.asJsonObject
            }
        }
        return result
    }

    companion object {
        const val FILE_NAME = "articles.json"
    }
}
