package com.evsanor.pressreader.android.publications.model

/** The hub's newspapers as the publication cells of a publications list; other items are left out. */
fun List<HubItem>.toHubItemViewPublications(): List<HubItemView.Publication> =
    filterIsInstance<HubItem.Newspaper>().map { HubItemView.Publication(it) }
