package com.evsanor.pressreader.android.publications.adapter

import app.bookopen.OpenBookHelper
import catalog4.NewspaperCatalog

/**
 * What the book cells of a publications list need: [cellData] opens a book, [actionsProvider] is
 * the books catalog they load from.
 */
class PublicationAdapterConfig(
    val cellData: OpenBookHelper,
    val actionsProvider: NewspaperCatalog
)
