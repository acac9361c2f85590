/*
 * Holds the state of a publications picker screen. loadHome assembles the home list from the
 * subscribed catalog plus configured catalog sections, and hands every loader a callback that
 * reruns loadHome when its data arrives, so the list is rebuilt on each arrival. Screen state is
 * derived from the current mode, the loaded list and the user's selection, and is recomputed after
 * each change to them. toggleSubscription updates the selection at once and then saves it
 * asynchronously. onBack leaves search mode or emits a back navigation event.
 */
package app.publications.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.account.ActionResult
import app.account.Resource
import app.account.StringResolver
import app.account.isNotError
import app.catalog3.MyNewspapersRepository
import app.di3.AppContext
import app.gallery.ServiceProvider
import app.search2.CatalogLoader2
import app.search2.NewspaperCatalogCache
import app.search2.SearchViewModel
import app.search2.SubscriptionLoader
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortCategories
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Sort
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import editmode.EditState
import editmode.ListItem
import editmode.NavigationEvent
import editmode.PublicationsMode
import featured.FeaturedContentRepository

class PublicationsViewModel(
    private val resourcesManager: StringResolver,
    featuredContentRepository: FeaturedContentRepository
) : ViewModel() {

    /**
     * Holds the subscription calls started by toggleSubscription; cleared in onCleared.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * catalogRepository supplies the subscribed list, and catalogLoader caches one catalog per
     * filter. clearState resets both.
     */
    val catalogRepository = CatalogLoader2()
    val catalogLoader = NewspaperCatalogCache(null)

    val searchController = SearchViewModel(
        includeEmptyState = false,
        featuredContentRepository = featuredContentRepository
    )
    /**
     * Supplies the category data that Categories sections are built from.
     */
    val featuredController = SubscriptionLoader()

    val publications = MutableLiveData<Resource<List<ListItem<*>>>>()
    val searchResults = searchController.resultsLiveData.map(
        SearchResultsMapper
    )

    // The text typed in the search field; the screen reads it back to word a failed search.
    val searchQuery = MutableLiveData<String?>()
    /**
     * Proxy for searchQuery. The setter uses setValue, so it must run on the main thread.
     */
    var query: String?
        get() = searchQuery.value
        set(value) {
            searchQuery.value = value
        }
    // The screen this picker was opened for; null until the picker's screen first sets it up.
    var destination: String? = null
    /**
     * Set once the view model is cleared; the subscription success callback checks it and then
     * skips its LiveData update.
     */
    var cleared = false
    /**
     * updateScreenState compares this with the two edit-mode strings to set the onboarding flag.
     */
    var mode: String? = null

    /**
     * Emits a newspaper after its subscription change has been saved successfully.
     */
    val newspaperSubscriptions = MutableLiveData<Publication2>()

    val uiEvents = MutableLiveData<ActionResult>()

    val publicationsMode = MutableLiveData<PublicationsMode>()
    val screenState = MutableLiveData<EditState>()

    val navigationEvents = MutableLiveData<NavigationEvent>()

    //set of selected publications
    val selectedNewspapers = HashSet<Publication2>()


    override fun onCleared() {
        cleared = true
        disposables.clear()
        searchController.disposeAll()
        clearState()
    }

    /**
     * Resets each loader to an empty, not-loading result and drops its pending work, so the next
     * loadHome requests everything again.
     */
    fun clearState() {
        catalogLoader.clearCache()

        featuredController.disposables.clear()
        featuredController.result = Resource.Empty()
        featuredController.loading = false

        catalogRepository.disposables.clear()
        catalogRepository.result = Resource.Empty(false)
        catalogRepository.loading = false

        searchController.disposeAll()
    }


    /**
     * In search mode this cancels the search, restores the all-publications filter and returns to
     * the list. Otherwise it emits a back event that returns immediately only when the state is
     * Inactive, meaning a loaded list with no selection.
     */
    fun onBack() {
        if (publicationsMode.getValue() == PublicationsMode.PublicationsSearch) {
            searchController.cancelSearch()
            searchController.filter = createAllFilter()
            val searchResultsData = searchController.resultsLiveData
            // Skips the emission when the results are already empty.
            if (searchResultsData.getValue() !is Resource.Empty<*>) {
                searchResultsData.setValue(Resource.Empty())
            }
            publicationsMode.setValue(PublicationsMode.Publications)
            updateScreenState()
        } else
        //edit mode enabled with no selection, we need return immediately
            if (screenState.getValue() is EditState.Inactive) {
                navigationEvents.setValue(
                    NavigationEvent.Destination(
                        "DESTINATION_SCREEN_BACK",
                        returnImmediately = true
                    )
                )
            } else {
                navigationEvents.setValue(
                    NavigationEvent.Destination(
                        "DESTINATION_SCREEN_BACK",
                        returnImmediately = false
                    )
                )
            }
    }

    /**
     * Returns without doing anything when there is no current service. The selection flips before
     * the save call, so screen state reflects the toggle at once. The prior subscribed state and
     * trackEvent go to the error handler.
     */
    fun toggleSubscription(newspaper: Publication2, trackEvent: Boolean) {
        val service = AppContext.instance.serviceManager.currentService ?: return
        val isSubscribed = selectedNewspapers.contains(newspaper)
        val isAdd = !isSubscribed

        if (isAdd) {
            selectedNewspapers.add(newspaper)
        } else {
            selectedNewspapers.remove(newspaper)
        }
        updateScreenState()

        val subscribeObservable = MyNewspapersRepository()
            .setMyNewspaper(service, newspaper, isAdd)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Wraps the completable as a Flowable, fusing when the source supports it, and then turns
        // it back into a Completable on the next line.
        val complete: io.reactivex.Flowable<Any> = if ((subscribeObservable as Any) is io.reactivex.internal.fuseable.FuseToFlowable<*>) {
            (subscribeObservable as io.reactivex.internal.fuseable.FuseToFlowable<Any>).fuseToFlowable()
        } else {
            io.reactivex.internal.operators.completable.CompletableToFlowable<Any>(subscribeObservable)
        }
        val afterSubscriptionComplete: io.reactivex.Completable = io.reactivex.internal.operators.completable.CompletableFromPublisher<Any>(complete)

        val subscriptionError = SubscriptionErrorHandler(this, newspaper, isSubscribed, trackEvent)
        // The first lambda handles errors; the second runs on completion.
        val disposable = io.reactivex.internal.observers.CallbackCompletableObserver({ subscriptionError(it) }) {
            if (!cleared) newspaperSubscriptions.setValue(newspaper)
        }
        afterSubscriptionComplete.subscribe(disposable)

        // Kept so that onCleared disposes a save that is still in flight.
        disposables.add(disposable)
    }

    /**
     * This is re-entrant: every loader it calls receives loadHome as its callback. An early pass
     * may therefore publish Loading, and a later pass triggered by arriving data publishes the
     * full list.
     */
    fun loadHome() {
        // Publications already shown; later sections skip them, so each publication appears only
        // under the first section that lists it.
        val loadedList = HashSet<Publication2>()

        val feedCatalogList = ArrayList<ListItem<*>>()

        val service = ServiceProvider.getService()
        // The favorites catalog is fetched only to know whether it is still loading; its data is
        // not added to the list.
        val catalogResult = if (service == null) {
            null
        } else {
            val catalogToLoadFilter = createFavoritesFilter(listOf(service))
            catalogLoader.getOrLoadCatalog(catalogToLoadFilter) {
                loadHome()
            }
        }

        val favoritesLoading = catalogResult is Resource.LoadingResource

        // Null when there is no service, which leaves the subscribed block out.
        val requestCatalog = ServiceProvider.getService()?.let {
            catalogRepository.loadCatalog {
                loadHome()
            }
        }
        (requestCatalog?.data ?: emptyList()).let { list ->
            if (!list.isEmpty()) {
                loadedList.addAll(list)
                val title = resourcesManager.getString(R.string.oem_subscribed_newspapers_header)
                feedCatalogList += ListItem.Header(title, "", ListItem.HeaderStyle.Big)
                feedCatalogList += list.map { ListItem.PublicationItem(it) }
            }
        }

        // This result also seeds sectionsLoading below.
        val catalogListLoaded = isNotError(requestCatalog)

        val pubHubConfig = PubHubConfiguration.pubHubConfiguration
        // Keeps only the four supported section types and falls back to a single default section
        // ordered by Sort.Order when none match.
        val sections = pubHubConfig.items
            .filter {
                listOf(
                    Type.All,
                    Type.Categories,
                    Type.TopMagazines,
                    Type.TopNewspapers
                ).contains(it.type)
            }.let {
                it.ifEmpty {
                    listOf(
                        Section(sort = Sort.Order)
                    )
                }
            }

        val sectionsListItems = ArrayList<ListItem<*>>()

        // the remaining sections are skipped once a section reports true
        var sectionsLoading = catalogListLoaded
        // Each branch yields true while its catalog is still loading.
        for (section in sections) {
            val availableSort = toNewspaperFilterSortType(section.sort)
            val stop = when (section.type) {
                Type.All -> {
                    val newspaperFilter = createAllFilter()
                    val cidFilter = section.cidFilter
                    // A Cid filter such as "12,34" yields ["12", "34"]; any other filter yields no
                    // cids.
                    newspaperFilter.cids =
                        if (cidFilter is CidFilter.Cid) cidFilter.cid.split(",") else emptyList()
                    newspaperFilter.sortType = availableSort
                    newspaperFilter.title = section.title.orEmpty()
                    newspaperFilter.showInSections = true
                    newspaperFilter.showOnHome = true
                    addFilteredNewspapers(sectionsListItems, loadedList, newspaperFilter)
                }
                Type.Categories -> {
                    featuredController.load {
                        loadHome()
                    }

                    val featured = featuredController.result.data
                    // Starts true while the featured data is loading; when categories exist, each
                    // category's result overwrites it.
                    var exit = featuredController.result is Resource.LoadingResource
                    if (featured != null && featured.isNotEmpty()) {
                        val availableSort = toNewspaperFilterSortType(section.sort)
                        // A sort set in subConfig applies to the filter for each category, while
                        // the section sort orders the categories.
                        val sort = section.subConfig?.sort?.let {
                            toNewspaperFilterSortType(it)
                        } ?: availableSort

                        for (title in sortCategories(featured, availableSort)) {
                            val provider = createCategoryFilter(title, sort).apply {
                                showInSections = true
                                showOnHome = true
                            }
                            // The first category still loading stops both this loop and the
                            // section loop.
                            exit = addFilteredNewspapers(sectionsListItems, loadedList, provider)
                            if (exit) break
                        }
                    }
                    exit
                }
                Type.TopMagazines ->
                    createTopMagazinesFilter(availableSort).apply {
                        showInSections = true
                        showOnHome = true
                    }
                        .let {
                            addFilteredNewspapers(sectionsListItems, loadedList, it)
                        }
                Type.TopNewspapers ->
                    createTopNewspapersFilter(availableSort).apply {
                        showInSections = true
                        showOnHome = true
                    }
                        .let {
                            addFilteredNewspapers(sectionsListItems, loadedList, it)
                        }
                else -> false
            }
            if (stop) {
                sectionsLoading = true
                break
            }
        }

        feedCatalogList += sectionsListItems

        // Success requires the favorites catalog not to be loading and at least one item; the Top
        // header is then put first. An error is published only when nothing is loading and the
        // subscribed catalog did not load. For example, favorites still loading with ten items
        // gives Loading.
        val finalList: Resource<List<ListItem<*>>> = if (!favoritesLoading && feedCatalogList.size > 0) {
            val title = resourcesManager.getString(R.string.oem_onboarding_header)
            feedCatalogList.add(
                0,
                ListItem.Header(title, "", ListItem.HeaderStyle.Top)
            )
            Resource.SuccessResource(feedCatalogList, false)
        } else if (!favoritesLoading && !catalogListLoaded && !sectionsLoading) {
            Resource.ErrorResource(
                resourcesManager.getString(R.string.error_contacting_server),
                true
            )
        } else
            Resource.LoadingResource()

        publications.setValue(finalList)

        updateScreenState()
    }

    /**
     * Points the filter at the current service and fetches its catalog, with loadHome as the
     * callback. Entries already in loadedList are dropped, and the header plus items are added
     * only if any remain. It returns whether that catalog is still loading, and returns false
     * without adding anything when there is no service.
     */
    private fun addFilteredNewspapers(
        adapterItemsList: ArrayList<ListItem<*>>,
        loadedList: HashSet<Publication2>,
        provider: NewspaperFilter
    ): Boolean {
        val catalogArrayResult = AppContext.instance.serviceManager.currentService?.let { service ->
            provider.setService(service)
            catalogLoader.getOrLoadCatalog(provider) {
                loadHome()
            }
        }
        val catalogToShow =
            (catalogArrayResult?.data ?: emptyList()).filter { it !in loadedList }

        if (catalogToShow.isNotEmpty()) {
            loadedList.addAll(catalogToShow)

            val assign = NewspaperFilter.FilterOption.Featured
            val description = when (provider.filterOption) {
                // Only Featured filters get a description line.
                assign -> resourcesManager.getString(R.string.oem_recommended_newspaper_header)
                else -> ""
            }
            // The first header in this list is Big; later ones are Normal.
            val style =
                if (adapterItemsList.isEmpty()) ListItem.HeaderStyle.Big else ListItem.HeaderStyle.Normal

            adapterItemsList += ListItem.Header(
                provider.title,
                description,
                style
            )
            adapterItemsList += catalogToShow.map {
                ListItem.PublicationItem(it)
            }
        }
        return catalogArrayResult is Resource.LoadingResource
    }

    /**
     * Active or Inactive depending on whether anything is selected, but only in Publications mode
     * with list data present; otherwise Idle. The value is written only when it differs, to avoid
     * repeat emissions.
     */
    fun updateScreenState() {
        val currentMode = publicationsMode.getValue()
        val result = publications.getValue()

        val isOnboarding = this.mode == "MODE_EDIT_PUBLICATIONS" ||
                this.mode == "MODE_EDIT_INTERESTS"
        val newState = if (currentMode == PublicationsMode.Publications && result?.data != null) {
            if (selectedNewspapers.isNotEmpty())
                EditState.Active(isOnboarding)
            else
                EditState.Inactive(isOnboarding)
        } else
            EditState.Idle.INSTANCE
        if (newState != screenState.getValue())
            screenState.setValue(newState)
    }

    /**
     * Replaces the search result's data with publication items through withData, keeping the
     * resource's other fields. When there are no newspapers, the data is set to null.
     */
    internal object SearchResultsMapper : (Resource<PublicationsSearchResult>) -> Resource<List<ListItem<*>>> {
        override fun invoke(source: Resource<PublicationsSearchResult>): Resource<List<ListItem<*>>> {
            return source.data?.newspapers?.data?.let { publications ->
                val newspapers = publications.map { publication ->
                    ListItem.PublicationItem(publication)
                }
                source.withData(newspapers)
            } ?: source.withData(null)
        }
    }
}
