/*
 * Shows the publications in a Compose list inside a ComposeView, driven by the shared publications
 * state. That state starts null, so the screen first draws a placeholder grid. onViewCreated
 * starts load() and a bus subscription that calls load() again on each ServicePair event. Both
 * write the state on the main thread, and Compose redraws when it changes. Both subscriptions go
 * into one CompositeDisposable, which onDestroyView clears so neither outlives the view. A tapped
 * row goes to openPublication, which hands the publication to the navigation controller's
 * openNewspaper.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.di3.AppContext
import app.publications.ui.PlaceholderGrid
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.publications.fragment.BasePublicationsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The catalog screen of the home: the publications of the local store's "all" filter, one per
 * row, with placeholders while they load; loaded again when a service is added. A tapped
 * publication opens its issues.
 */
class PublicationsCatalogFragment : BaseFragment() {

    /** Null while the catalog loads. */
    private val publications = mutableStateOf<List<Publication2>?>(null)

    /**
     * Holds the load and bus subscriptions of the current view. It is cleared rather than
     * disposed, so it can accept new subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                // Reading the state's value inside setContent makes this content recompose
                // whenever load() sets a new list.
                val list = publications.value
                if (list == null) {
                    // Null means a load is still pending. An empty list, which a failed load also
                    // sets, skips this branch and draws an empty LazyColumn.
                    PlaceholderGrid.publicationGrid(3)
                } else {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        items(list) { publication ->
                            Text(
                                text = publication.title.orEmpty(),
                                style = MaterialTheme.typography.titleSmall,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { openPublication(publication) }
                                    .padding(16.dp)
                            )
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
        // On a first run the service comes after this screen: its catalog is loaded then.
        disposables.add(
            bus.EventBus.listen(app.events2.ServicePair::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { load() }
        )
    }

    private fun load() {
        // Each call adds a new subscription without disposing an earlier one. With two loads in
        // flight, whichever finishes last sets the list.
        disposables.add(
            AppContext.getInstance().getLibraryRepository().loadNewspapers(createAllFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publications.value = it }, {
                    // A failure is logged and shown as an empty list, which ends the placeholder.
                    // Nothing retries until the next ServicePair event.
                    logging.Logger.log(it)
                    publications.value = emptyList()
                })
        )
    }

    override fun onDestroyView() {
        // This stops any pending load and the bus listener before the view goes. onViewCreated
        // subscribes afresh for the next view.
        disposables.clear()
        super.onDestroyView()
    }

    /** As a catalog cell of the catalog flow does: the publication's issues, from its latest one. */
    private fun openPublication(publication: Publication2) {
        // The latest issue date is passed as eight digits, year then month then day. Locale.US
        // keeps those digits ASCII whatever the device locale, and a publication without a date
        // passes null.
        AppContext.getInstance().getNavigationController().openNewspaper(
            requireActivity(),
            publication.cid,
            null,
            publication.latestIssueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) },
            false,
            -1,
            null,
            true,
            true
        )
    }
}
