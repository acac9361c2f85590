/*
 * Forwards a chosen country and its filter unchanged to the publications filter view's listener.
 * The event is dropped while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import adapter.CountryAdapter
import app.articles2.ContentInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsCountryAdapter(val publicationsFilterView: PublicationsFilterView) : CountryAdapter.OnCountrySelectedListener {
    override fun onCountrySelected(country: ContentInfo, filter: NewspaperFilter) {
        publicationsFilterView.listener?.onCountrySelected(country, filter)
    }
}
