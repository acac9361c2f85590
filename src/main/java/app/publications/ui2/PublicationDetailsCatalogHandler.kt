/*
 * Sets up the publication details screen for a catalog publication. It fills the title area from
 * one of three sources, loads the order page into the web viewer, and, if the details say
 * forceDownload, opens the publication's last issue. Reading the masthead image for the title is
 * asynchronous. Its observer is added to the fragment's CompositeDisposable, so it is disposed
 * along with the fragment's other subscriptions.
 */
package app.publications.ui2

import app.bookopen.OpenNewspaperHelper
import app.bookopen.ArticleLaunchParams
import app.publications.ui4.setDrawableOrText
import app.ui.PageType
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import io.reactivex.disposables.CompositeDisposable
import app.articles2.ImageRef.MastheadImageFactory
import observers.ConsumerObserver
import io.reactivex.schedulers.Schedulers

class PublicationDetailsCatalogHandler(
    private val fragment: PublicationDetailsFragment
) : (Any) -> Any? {
    override fun invoke(it: Any): Any? {
        // The input must be a Publication2. Any other type throws ClassCastException before
        // anything on screen changes.
        val p2 = it as Publication2
        val f = fragment
        val vm = f.viewModel
        // A title already held by the view model wins. If there is none, the masthead image is
        // used when download info exists. Otherwise the publication's plain title text is used.
        if (vm.currentTitle != null) {
            f.titleView?.let { tv ->
                tv.setDrawableOrText("", f.viewModel.currentTitle)
            }
        } else if (p2.download != null) {
            val size = f.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
            val subscription: CompositeDisposable = f.subscription
            // The image is requested at the masthead height dimension, in pixels, using the
            // download's whiteImageId. Results are observed on the io scheduler.
            val masthead = MastheadImageFactory.create(
                size, p2.download.whiteImageId
            ).observeOn(Schedulers.io())
            val observer = ConsumerObserver(MastheadConsumer(RetryAuthListener(f, p2)))
            masthead.subscribe(observer)
            subscription.add(observer)
        } else {
            f.titleView?.let { tv ->
                tv.setDrawableOrText("", p2.title)
            }
        }
        // This runs for every title source, so the order page is always requested once the viewer
        // exists.
        f.webViewer?.loadPageContent(PageType.ORDER, p2, 0)
        if (f.viewModel.publicationDetails?.forceDownload == true) {
            val info = NewspaperInfo()
            info.cid = p2.cid
            info.issueDate = f.viewModel.lastIssueDate
            val svc = f.viewModel.currentService.value
            // The current service's name is used when there is one, and the publication's own
            // service name otherwise.
            info.serviceName = svc?.getName() ?: p2.getServiceName()
            info.schedule = Publication2.parseSchedule(p2.schedule)
            // The launch request carries forceDownload = true and null for the two remaining
            // arguments.
            OpenNewspaperHelper.loadAndOpen(
                f.activityAsBase,
                ArticleLaunchParams.OpenRequest(info).apply { forceDownload = true },
                null, null
            )
        }
        return Unit
    }
}
