package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import app.publications.list.SubscriptionPublicationsAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

/**
 * The publications carousel of the search results: plain thumbnails, no auto-download.
 */
class SearchPublicationsAdapter(
    baseUrl: String,
    pageSize: Point,
    mode: NewspaperFilter.FilterOption,
    subscription: CompositeDisposable
) : SubscriptionPublicationsAdapter(baseUrl, pageSize, false, subscription, mode)
