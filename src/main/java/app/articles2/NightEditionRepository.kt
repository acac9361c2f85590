/*
 * Keeps an in-memory map from night edition article id to URL, filled from SharedPreferences at
 * construction and rebuilt on each NightEditionUpdate from the EventBus. Each update is first
 * written back as JSON under the same preference file and key that StorageLoadTask reads, so a
 * later load restores the last update.
 */
package app.articles2

import android.content.Context
import bus.EventBus
import rx.extensions.subscribeMaybe

class NightEditionRepository(val storage: NightEditionStorage) {

    /**
     * LinkedHashMap keeps the list's order; a repeated id keeps its first position but takes the
     * later URL.
     */
    val cache = LinkedHashMap<String, String>()

    init {
        io.reactivex.disposables.CompositeDisposable().apply {
            add(io.reactivex.internal.operators.completable.CompletableFromAction(StorageLoadTask(this@NightEditionRepository)).subscribeMaybe())

            val updates = EventBus.observe(NightEditions.NightEditionUpdate::class.java)

            // Persists only the articles that have a URL, then refreshes the cache
            val onUpdate: (NightEditions.NightEditionUpdate) -> Unit = {

                val articlesWithUrls = it.articles.filter { it.url.isNotEmpty() }

                val editor = storage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE).edit()
                editor.putString("data", storage.gson.toJson(articlesWithUrls))
                editor.apply()
                updateCache(this@NightEditionRepository, articlesWithUrls)
            }

            add(updates.subscribe(onUpdate))
        }
    }

    companion object {

        @JvmStatic
        fun updateCache(repository: NightEditionRepository, list: List<NightEditions.NightEditionArticle>) {
            // Clearing first makes the cache mirror only the given list: a cache of {a→x} and a
            // list of [b→y] leave {b→y}.
            repository.cache.run {
                clear()
                putAll(list.map { it.id to it.url })
            }
        }
    }
}
