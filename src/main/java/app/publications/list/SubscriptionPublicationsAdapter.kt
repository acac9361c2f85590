package app.publications.list

import android.graphics.Point
import app.bookopen.OpenBookHelper
import catalog4.NewspaperCatalog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * Passes every argument unchanged to PublicationsAdapter. openBookHelper and catalog default to
 * null, and the class is open for subclassing.
 */
open class SubscriptionPublicationsAdapter(
    baseUrl: String,
    pageSize: Point,
    grid: Boolean,
    subscription: CompositeDisposable,
    mode: NewspaperFilter.FilterOption,
    openBookHelper: OpenBookHelper? = null,
    catalog: NewspaperCatalog? = null
) : PublicationsAdapter(
    baseUrl,
    pageSize,
    grid,
    subscription,
    mode,
    openBookHelper,
    catalog
)
