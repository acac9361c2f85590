/*
 * Holds the outcome of one publication search: the filter that was applied, the newspapers wrapped
 * in a Resource, and the countries, categories and languages offered for narrowing it.
 */
package com.evsanor.pressreader.android.publications.model

import app.articles2.Category
import app.articles2.ContentInfo
import app.articles2.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import app.account.Resource

data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<Publication2>>,
    val countries: List<ContentInfo>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
)
