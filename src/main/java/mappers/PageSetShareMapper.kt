package mappers

import android.app.Activity
import app.catalog3.PageSetApi
import app.catalog3.UrlExtractor
import io.reactivex.SingleSource
import kotlin.jvm.internal.Lambda
import pages.PageSet
import sharing.ShareManager

/**
 * Runs once the page set is confirmed on the server (its JSON is not read): asks for the page
 * set's direct link, which the share consumer then shares.
 */
class PageSetShareMapper(
    private val shareManager: ShareManager,
    private val activity: Activity?,
    private val pageSet: PageSet,
    private val kind: Int
) : Lambda<SingleSource<*>>(1), Function1<Any?, SingleSource<*>> {

    override fun invoke(json: Any?): SingleSource<*> {
        return PageSetApi.getDirectLink(pageSet.service, pageSet.id).map(UrlExtractor())
    }
}
