/*
 * Declares an open subclass of PublicationsAdapter that adds no behaviour of its own. It forwards
 * every constructor argument unchanged, with the book-open helper and the catalog defaulting to
 * null.
 */
package app.publications.list

import android.graphics.Point
import app.bookopen.OpenBookHelper
import catalog4.NewspaperCatalog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import io.reactivex.disposables.CompositeDisposable

open class SubscriptionPublicationsAdapter(
    baseUrl: String,
    pageSize: Point,
    autoDownloadEnabled: Boolean,
    subscription: CompositeDisposable,
    catalogFilter: NewspaperFilter.FilterOption,
    openBookHelper: OpenBookHelper? = null,
    catalog: NewspaperCatalog? = null
) : PublicationsAdapter(
    baseUrl,
    pageSize,
    autoDownloadEnabled,
    subscription,
    catalogFilter,
    openBookHelper,
    catalog
)
