package com.evsanor.pressreader.android.publications.model

import catalog2.PublicationRepository.SortOrder

/** A publications search: the text typed and the order the results come in. */
data class PublicationsSearchQuery(val text: String, val sorting: SortOrder)
