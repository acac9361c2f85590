/*
 * Keeps one BehaviorSubject per user id so all subscribers for a user share that user's catalog
 * state. The Context is read by ErrorResultEmitter when building error resources.
 */
package app.books.catalog

import android.content.Context
import app.account.Resource
import app.books.model.BooksPage as CatalogItem

class UserSubjectCache(val context: Context) {
    val disposables = io.reactivex.disposables.CompositeDisposable()
    private val subjectsByUser = HashMap<String, io.reactivex.subjects.BehaviorSubject<Resource<CatalogItem>>>()
    
    fun subjectForUser(userId: String): io.reactivex.subjects.BehaviorSubject<Resource<CatalogItem>> {
        // A new subject starts with Resource.Empty(false), so its first subscriber receives that
        // value at once. Later calls with the same id return the same subject.
        var subject = subjectsByUser[userId]
        if (subject == null) {
            subject = io.reactivex.subjects.BehaviorSubject.createDefault<Resource<CatalogItem>>(Resource.Empty<CatalogItem>(false))
            subjectsByUser[userId] = subject
        }
        return subject
    }
}
