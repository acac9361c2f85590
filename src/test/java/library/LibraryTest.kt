package library

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.app.AlertDialog
import android.graphics.BitmapFactory
import app.di3.AppContext
import app.catalog.item.NewspaperDownloadViewModel
import app.library.MyLibraryItem
import app.events2.ItemTypedEvent
import bus.EventBus
import app.ads.AdConfig
import app.ads.AdPosition
import app.ads.BannerPlacement
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.view.AdWrapper
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * My library: a signed-in reader orders a free issue on its order screen (get-issues, then the
 * library's sync with get-messages), finds it under Downloaded and deletes it there; on Wi-Fi the
 * ordered issue downloads through the DownloadService (activation, layout, page archives, PDF).
 */
class LibraryTest : IssueTest() {
    @Test
    fun orderedIssueIsListedUnderDownloadedAndDeleted() {
        val main = orderSignedIn("1001", "20261214")
        val library = AppContext.getInstance().myLibrary()
        assertTrue(waitFor { library.getItemsCopy().isNotEmpty() })
        val item: MyLibraryItem = library.getItemsCopy().single()
        assertEquals("10012026121400000002001001", item.issueId)
        assertEquals("The Harbour Chronicle", item.title)
        assertEquals(3, item.getPageCount())
        assertTrue(item.licenseUrls.single().contains("/issues/activation?issue=10012026121400000002001001&"))

        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        val screen = main.mainRouter.topBaseFragment as OemMyLibraryFragment
        assertTrue(waitFor { screen.viewModel.myLibraryCatalog.value == listOf(item) })

        // A long press on its cover enters edit mode with the issue selected (the toolbar's actions show); taps unselect and select it.
        var cover: ThumbnailView? = null
        assertTrue(waitFor { cover = covers(screen.requireView()).firstOrNull { it.model?.newspaper == item }; cover != null })
        cover!!.performLongClick()
        assertTrue(waitFor { screen.viewModel.selectedItems == listOf(item) })
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.toolbar_actions).visibility)
        cover!!.performClick()
        assertTrue(waitFor { screen.viewModel.isRefreshing && screen.viewModel.selectedItems.isEmpty() })
        cover!!.performClick()
        assertTrue(waitFor { screen.viewModel.selectedItems == listOf(item) })
        // The toolbar's delete asks, then deletes it.
        screen.requireView().findViewById<View>(R.id.delete).performClick()
        (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { library.getItemsCopy().isEmpty() && screen.viewModel.myLibraryCatalog.value!!.isEmpty() })
    }

    @Test
    fun aPaidIssueIsNotAddedToTheLibrary() {
        orderSignedIn("1002", "20261208")
        waitFor { false }
        assertTrue(AppContext.getInstance().myLibrary().getItemsCopy().isEmpty())
    }

    @Test
    fun anOrderedIssueDownloadsOverWifi() {
        onWifi()
        val main = orderSignedIn("1001", "20261214")
        val item = downloaded()
        assertTrue(item.isComplete())
        assertTrue(item.getLayoutDir().exists() && item.getPagesDir().exists() && item.getSmallPagesDir().exists())
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        val screen = main.mainRouter.topBaseFragment as OemMyLibraryFragment
        assertTrue(waitFor { screen.viewModel.myLibraryCatalog.value == listOf(item) })
        assertEquals(NewspaperDownloadProgress.Status.Ready, NewspaperDownloadViewModel(item, CompositeDisposable(), null) { _, _, _ -> }.currentState().status)
        // Its cover, drawn from page 1 of the issue's PDF into the item's page cache (CoverLoader, FirstPageRenderTask), shows page 1.
        val covers = item.getSubDir("/pdfcache/1")
        assertTrue(waitLonger { covers.listFiles()!!.any { file -> shows(file.inputStream().use { BitmapFactory.decodeStream(it) }, pageColour(1)) } })
        // Its cell's image view shows page 1 as well, drawn from the PDF (LibraryItemThumbnail.loadPreview, through the app's Glide module).
        var cover: ThumbnailView? = null
        assertTrue(waitFor { cover = covers(screen.requireView()).firstOrNull { it.model?.newspaper == item }; cover != null })
        val image = cover!!.findViewById<ImageView>(R.id.thumbnail)
        assertTrue(waitLonger { image.width > 0 && shows(drawn(image), pageColour(1)) })
        // An event for its item (as removing a book's sample posts) hands the cell the item it carries.
        val changed = item.clone() as MyLibraryItem
        EventBus.instance.post(ItemTypedEvent(changed, ItemTypedEvent.ItemEventType.SAMPLE_REMOVED))
        assertTrue(waitFor { cover!!.model?.newspaper === changed })
    }

    /** Downloaded lists the issue ordered last first (the library row's index, highest first, as LibraryItemsLoader sorts). */
    @Test
    fun theIssueOrderedLastLeadsTheList() {
        var main = orderSignedIn("1001", "20261214")
        val library = AppContext.getInstance().myLibrary()
        assertTrue(waitFor { library.getItemsCopy().size == 1 })
        main = openOrder("1001", "20261213")
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        assertTrue(waitLonger { library.getItemsCopy().size == 2 })
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        val screen = main.mainRouter.topBaseFragment as OemMyLibraryFragment
        assertTrue(waitLonger { screen.viewModel.myLibraryCatalog.value?.size == 2 })
        assertEquals(listOf("20261213", "20261214"), screen.viewModel.myLibraryCatalog.value!!.map { it.issueId!!.substring(4, 12) })
    }

    /** Over mobile data, with the app's Wi-Fi-only setting (on by default), the ordered issue waits until the phone joins Wi-Fi. */
    @Test
    fun onMobileDataTheOrderedIssueWaitsForWifi() {
        orderSignedIn("1001", "20261214")
        val library = AppContext.getInstance().myLibrary()
        assertTrue(waitFor { library.getItemsCopy().isNotEmpty() })
        val item = library.getItemsCopy().single()
        waitFor { false }
        assertTrue(!item.isReadable() && !item.getPagesDir().exists())
        reconnectOnWifi()
        assertTrue(downloaded().isComplete())
    }

    /** The banner row of Downloaded holds one ad when its holder is bound again (as a recycled holder is). */
    @Test
    fun downloadedsBannerRowBoundAgainHoldsOneAd() {
        val main = startHome()
        AppContext.getInstance().adsRepository.bannersSubject.onNext(mapOf(BannerPlacement.DOWNLOADED to listOf(AdConfig.BasicAdConfig("banner", BannerPlacement.DOWNLOADED, AdPosition.TOP))))
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        var banner: AdWrapper? = null
        assertTrue(waitFor { banner = views(main.mainRouter.topBaseFragment!!.requireView(), AdWrapper::class.java).firstOrNull(); banner != null })
        val list = banner!!.parent as RecyclerView
        val holder = list.getChildViewHolder(banner!!)
        list.adapter!!.bindViewHolder(holder, holder.bindingAdapterPosition)
        assertEquals(1, banner!!.childCount)
    }

    private fun covers(view: View): List<ThumbnailView> = when (view) {
        is ThumbnailView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { covers(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/**
 * The library's sync with the server beyond an order: auto-delivery, which a first subscription turns on
 * (SubscriptionManager.notifySubscriptionChanges), has the app schedule its sync worker (DQSyncWorker,
 * WorkManager), whose get-messages brings the issue the server delivers for the subscription into the
 * library. A class of its own: SubscriptionManager's static fields are set once per process.
 */
class LibrarySyncTest : IssueTest() {
    @Test
    fun aSubscriptionsDeliveredIssueIsSyncedIntoTheLibrary() {
        onWifi()
        // The Wi-Fi network is validated: WorkManager runs work that needs a connection only on a validated one.
        val connectivity = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        org.robolectric.Shadows.shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        org.robolectric.Shadows.shadowOf(wifi).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        startHome()
        val main = openOrder("1001", "2026-12-13")
        main.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.order_cb_subscribe).performClick()
        val library = AppContext.getInstance().myLibrary()
        assertTrue(waitLonger { library.getItemsCopy().isNotEmpty() })
        assertEquals("10012026121400000002001001", library.getItemsCopy().single().issueId)
    }
}
