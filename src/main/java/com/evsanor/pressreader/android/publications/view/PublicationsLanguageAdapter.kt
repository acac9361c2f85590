/*
 * Passes a selected language and its filter unchanged to the publications filter view's listener.
 * Without a listener, the selection is ignored.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.list.LanguageAdapter
import app.articles2.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsLanguageAdapter(private val publicationsFilterView: PublicationsFilterView) : LanguageAdapter.OnLanguageSelectedListener {

    override fun onLanguageSelected(language: Language, filter: NewspaperFilter) {
        publicationsFilterView.listener?.onLanguageSelected(language, filter)
    }
}
