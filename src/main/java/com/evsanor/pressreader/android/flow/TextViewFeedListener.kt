package com.evsanor.pressreader.android.flow

import android.view.View
import app.actions.ArticleEventAdapter
import app.layout2.Article

/**
 * What the text view's actions popup (its More menu) reports back to the fragment: picking
 * Translate opens the fragment's language dialog.
 */
class TextViewFeedListener(private val fragment: TextViewFeedFragment) : ArticleEventAdapter() {
    override fun onTranslate(article: Article?, anchor: View?) {
        fragment.showLanguageDialog()
    }
}
