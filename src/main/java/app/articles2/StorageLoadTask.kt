/*
 * Reads the JSON list that NightEditionRepository writes under "data" and hands the parsed
 * articles to updateCache; the repository wraps this action in a Completable at construction.
 */
package app.articles2

import android.content.Context

// Restores the persisted articles into the repository cache
class StorageLoadTask(private val repository: NightEditionRepository) : io.reactivex.functions.Action {

    override fun run() {

        val storage = repository.storage

        val update: (List<NightEditions.NightEditionArticle>) -> Unit = { NightEditionRepository.updateCache(repository, it) }

        val preferences = storage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE)

        // With nothing stored yet, the task returns and the cache stays as it is.
        val json = preferences.getString("data", null) ?: return

        // A null parse result likewise leaves the cache untouched.
        val list = storage.gson.fromJson<List<NightEditions.NightEditionArticle>>(json, ArticleListTypeToken().type) ?: return

        update(list)
    }

}
