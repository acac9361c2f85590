/*
 * Keeps only the bundles whose catalogId is among the given cids and fills each kept bundle's
 * resultItems in place with up to 15 catalog publications, then returns the filtered list.
 * All-access bundles get the top magazines or top newspapers for their type, while other bundles
 * get the titles their entries list. Both kinds of publication list are ordered by rating.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortNewspapersOrDefault

class BundleExpander(private val service: Service, private val cids: List<String>) : Function1<List<Bundle>, List<Bundle>> {

    override fun invoke(bundles: List<Bundle>): List<Bundle>{
        // resultItems is appended to without clearing, so Bundle objects passed through twice
        // collect the publications twice.
        return bundles
                .filter { it.catalogId in this@BundleExpander.cids }
                .onEach { bundle ->
                    if (bundle.hasAllAccess()) {
                        // The filter is null for any type other than Magazine or Newspaper, and
                        // resultItems is then left unchanged.
                        createTopNewspaperFilter(bundle, this@BundleExpander.service)?.let {
                            bundle.resultItems.addAll(AppContext.instance().catalogManager().filter(it, null)
                                    .sortNewspapersOrDefault().take(15))
                        }
                    } else if (bundle.getInfoIds().isNotEmpty()) {
                        val filter = createAllFilter().apply {
                            sortType = NewspaperFilter.SortType.Rate
                            setService(this@BundleExpander.service)
                            cids = bundle.getInfoIds()
                        }
                        bundle.resultItems.addAll(AppContext.instance().catalogManager().filter(filter, null)
                                .sortNewspapersOrDefault().take(15))
                    }
                }
    }

    private fun createTopNewspaperFilter(bundle: Bundle, service: Service): NewspaperFilter? {
        return when (bundle.bundleType) {
            Bundle.BundleType.Magazine -> createTopMagazinesFilter(NewspaperFilter.SortType.Rate)
            Bundle.BundleType.Newspaper -> createTopNewspapersFilter(NewspaperFilter.SortType.Rate)
            else -> null
        }?.apply { setService(service) }
    }
}
