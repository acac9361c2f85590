/*
 * Forwards a row click to the adapter's listener, read at click time, together with the bound
 * language and the adapter's filter.
 */
package app.publications.list

import android.view.View
import app.articles2.Language

class LanguageClickListener(
    private val adapter: LanguageAdapter,
    private val language: Language
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener?.onLanguageSelected(language, adapter.filter)
    }
}
