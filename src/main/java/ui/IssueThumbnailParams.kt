/*
 * Describes an issue thumbnail request. It picks a service that can serve the issue's thumbnail
 * and turns the issue into a Glide bitmap request whose model pairs that service's thumbnail base
 * URL with a query built from the issue's fields. The lookups call
 * getThumbnails(...).blockingGet(), so they block the calling thread. A positive priority doubles
 * as a requested width that buildQuery adds to the query.
 */
package ui

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.catalog3.ImageUrlProvider
import app.di3.AppContext
import app.gallery.ServiceProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import thumbnail.ThumbnailItem
import java.text.SimpleDateFormat
import java.util.Locale

open class IssueThumbnailParams : ImageRequestBase {

    val issue: Publication2

    constructor(newspaper: Publication2) {
        this.issue = newspaper

        // Both constructors end here, so params built either way start with loaded set to true.
        loaded = true
    }

    /**
     * Only id and date are copied from the library info, and serviceId is set only if
     * ServiceProvider currently returns a service.
     */
    constructor(info: NewspaperInfo) : this(Publication2()) {
        this.issue.cid = info.id
        this.issue.issueDate = info.date

        val service = ServiceProvider.getService()
        if (service != null) {
            this.issue.serviceId = service.id
        }
    }

    override fun createRequest(view: View): RequestBuilder<Bitmap> {
        var thumbnailUrl: String? = null
        val service = findService()
        if (service != null) {
            thumbnailUrl = ImageUrlProvider.getThumbnails(service).blockingGet()
        }

        return Glide.with(view)
            .asBitmap()
            .load(ThumbnailItem.create(thumbnailUrl, buildQuery()))
    }

    /**
     * The main request uses this object's query. When w is positive, a clone with priority set to
     * w gives a second query that carries a width, and it is loaded as Glide's thumbnail request,
     * shown while the main request is still loading.
     */
    fun loadWithWidth(w: Int, view: View): RequestBuilder<Bitmap> {
        var thumbnailUrl: String? = null
        val service = findService()
        if (service != null) {
            thumbnailUrl = ImageUrlProvider.getThumbnails(service).blockingGet()
        }

        var request = Glide.with(view)
            .asBitmap()
            .load(ThumbnailItem.create(thumbnailUrl, buildQuery()))

        if (w > 0) {
            val thuumbParams = clone() as IssueThumbnailParams
            thuumbParams.priority = w
            request = request.thumbnail(Glide.with(view)
                .asBitmap()
                .load(ThumbnailItem.create(thumbnailUrl, thuumbParams.buildQuery())))
        }
        return request
    }

    fun loadFromActivity(activity: Activity): RequestBuilder<Bitmap> {
        var thumbnailUrl: String? = null
        val service = findService()
        if (service != null) {
            thumbnailUrl = ImageUrlProvider.getThumbnails(service).blockingGet()
        }

        return Glide.with(activity.baseContext)
            .asBitmap()
            .load(ThumbnailItem.create(thumbnailUrl, buildQuery()))
    }

    /**
     * Makes two passes over a copy of the issue's services, in the order serviceReachability gives
     * it. A service whose name and date match the issue or one of its children is returned if it
     * has a non-empty thumbnail URL, and is otherwise dropped for good. Services with no match are
     * retried in the second pass, which returns the first with any thumbnail URL. Returns null if
     * none qualify or the list is empty.
     */
    fun findService(): Service? {

        val serviceReachability = AppContext.getAppContext().serviceReachability
        val issue = this.issue
        val shuffledServices = ArrayList<Service>(issue.services)
        serviceReachability.sortServices(null, shuffledServices)

        val servicesWithoutThubnails = ArrayList<Service?>()

        services@ for (srv in shuffledServices) {
            // find service that has issue and url
            val publications = ArrayList<Publication2>()
            val issueDate = issue.issueDate
            if (issueDate != null && srv != null) {
                publications.add(issue)
                if (issue.children != null && !issue.children.isEmpty()) {
                    publications.addAll(issue.children)
                }

                for (publication in publications) {

                    val publicationDate = publication.issueDate
                    if (issueDate == publicationDate && srv.name == publication.serviceName) {
                        if (!TextUtils.isEmpty((ImageUrlProvider.getThumbnails(srv).blockingGet()))) {
                            return srv
                        }
                        continue@services
                    }
                }
            }
            servicesWithoutThubnails.add(srv)
        }


        for (srv in servicesWithoutThubnails) {
            if (!TextUtils.isEmpty(ImageUrlProvider.getThumbnails(srv).blockingGet())) {
                return srv
            }
        }

        return null
    }

    /**
     * Example: cid x1, version 3, no expunge version and priority 0 give
     * "?cid=x1&page=1&date=<yyyyMMdd>&v=3"; the date part is left out when issueDate is null.
     */
    fun buildQuery(): String {
        val issue = this.issue
        val date = issue.issueDate

        val builder = StringBuilder("?cid=").append(issue.cid)
        builder.append("&page=1")
        if (date != null) {
            // Locale.US keeps the date digits ASCII whatever the device locale is.
            builder.append("&date=").append(SimpleDateFormat("yyyyMMdd", Locale.US).format(date))
        }
        builder.append("&v=").append(issue.issueVersion)

        if (!TextUtils.isEmpty(issue.expungeVersion)) {
            builder.append("&ver=").append(issue.expungeVersion)
        }

        if (priority > 0) {
            builder.append("&width=").append(if (priority > 0) ImageSizes.nearestHeightStep(priority) else Integer.MIN_VALUE)
        }

        return builder.toString()
    }
}
