package app.books.catalog

import android.content.Context
import app.account.Resource
import app.books.model.CatalogItem

class UserSubjectCache(val context: Context) {
    val disposables = vu.a_2()
    private val subjectsByUser = HashMap<String, rv.a_2<Resource<CatalogItem>>>()
    
    /**
     * Creates one subject per user on the first request, seeded with Resource.Empty(false). Later
     * calls return that same instance.
     */
    fun subjectForUser(userId: String): rv.a_2<Resource<CatalogItem>> {
        var subject = subjectsByUser[userId]
        if (subject == null) {
            subject = rv.a_2.r<Resource<CatalogItem>>(Resource.Empty<CatalogItem>(false))
            subjectsByUser[userId] = subject
        }
        return subject
    }
}
