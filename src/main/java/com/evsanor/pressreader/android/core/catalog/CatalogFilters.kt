/*
 * Builds NewspaperFilter values for catalog views and orders publication and category lists. Each
 * factory passes an option, title and sort to the constructor, then sets type, key, category,
 * country, flags or columns in an also block. createBooksFilter starts from createAllFilter and
 * overrides its type, title and key. Keys join a prefix and a code, so equal inputs give equal
 * keys. The sort functions return new lists through sortedWith, and prioritizeByCountry copies its
 * input before reordering.
 */
package com.evsanor.pressreader.android.core.catalog

import app.di3.AppContext
import app.articles2.Category
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortType
import com.evsanor.pressreader.android.core.catalog.Publication2.PublicationType
import library.LibraryRepository

fun createBooksFilter(title: String? = null, publication: NewspaperFilter.BookSection? = null): NewspaperFilter {
    return createAllFilter().also {
        it.type = PublicationType.Book
        // A null title falls back to the localized books string.
        it.title = title ?: AppContext.getInstance().context.getString(R.string.books)
        // The template prints null as text, so with no section the key is "books.null".
        it.key = "${NEWSPAPER_FILTER_PREFIX_BOOKS}.${publication?.tags}"
        it.publication = publication
    }
}

fun createCategoryFilter(category: Category, sort: SortType): NewspaperFilter {
    return NewspaperFilter(NewspaperFilter.FilterOption.All, category.displayName, sort)
        .also {
            it.category = category
            it.key = "${NEWSPAPER_FILTER_PREFIX_CATEGORY}.${category.slug}"
        }
}

/**
 * The catalog's publications of a country, a language and a category (catalog codes; a null one
 * does not narrow), titled and keyed by the first given, as a publications link asks for them.
 */
fun createCatalogFilter(country: String?, language: String?, category: String?, sort: SortType): NewspaperFilter {
    // Locale("", code).displayCountry gives the country name in the default locale, such as "CA"
    // giving "Canada" under English. It is empty for an unknown code, so the raw code is kept.
    val countryName = country?.let { java.util.Locale("", it).displayCountry.ifEmpty { it } }
    // The title is the first of country name, language code and category that is not null, or ""
    // when all three are null.
    return NewspaperFilter(NewspaperFilter.FilterOption.All, countryName ?: language ?: category ?: "", sort)
        .also {
            // countryName is non-null whenever country is, since it is built from country, so the
            // !! holds.
            it.country = country?.let { code -> Category(code, code).apply { displayName = countryName!! } }
            it.languages = listOfNotNull(language?.let { code -> Category(code, code) })
            it.category = category?.let { name -> Category(null, name) }
            // Only the first given value keys the filter: country "CA" with language "en" gives
            // "country.CA", and language "en" alone gives "language.en".
            it.key = when {
                country != null -> "country.$country"
                language != null -> "language.$language"
                else -> "$NEWSPAPER_FILTER_PREFIX_CATEGORY.$category"
            }
        }
}

fun createAllFilter(): NewspaperFilter {
    val app = AppContext.getInstance()
    // The sort comes from settings, not from the caller, as in createFavoritesFilter.
    val sort = app.settings.localStoreSort
    return NewspaperFilter(NewspaperFilter.FilterOption.All, app.context.getString(R.string.all), sort)
            .also {
                it.id = NEWSPAPER_FILTER_ALL_ID
                it.isLocalStore = true
                it.isVisible = true
                // Of these factories, only the All filter sets isRecent; the favorites filter
                // leaves it at its default.
                it.isRecent = true
                it.columns = LibraryRepository.LOCALSTORE_COLUMNS
                it.isPersistent = true
            }
}

fun createFavoritesFilter(services: List<Service>): NewspaperFilter {
    val app = AppContext.getInstance()
    val sort = app.settings.localStoreSort
    return NewspaperFilter(NewspaperFilter.FilterOption.Favorites, app.context.getString(R.string.my_publications), sort)
            .also {
                it.id = NEWSPAPER_FILTER_FAVORITES_ID
                it.isLocalStore = true
                it.isVisible = true
                it.columns = LibraryRepository.LOCALSTORE_COLUMNS
                it.isPersistent = true
                // The given services list is attached as passed.
                it.services = services
            }
}

/**
 * Предоставляет фильтр со списком избранных публикаци
 */
fun createMyPublicationsFilter(sort: SortType): NewspaperFilter {
    val app = AppContext.getInstance()
    val title = app.context.getString(R.string.my_publications)
    // Unlike createFavoritesFilter, no id, flags, columns or services are set; only option, title
    // and the caller's sort.
    return NewspaperFilter(NewspaperFilter.FilterOption.Favorites, title, sort)
}

fun createTopMagazinesFilter(sort: SortType): NewspaperFilter {
    val app = AppContext.getInstance()
    val title = app.context.getString(R.string.top_magazines)
    // The fourth constructor argument narrows the filter to magazines.
    return NewspaperFilter(NewspaperFilter.FilterOption.All, title, sort, PublicationType.Magazine)
}

fun createTopNewspapersFilter(sort: SortType): NewspaperFilter {
    val app = AppContext.getInstance()
    val title = app.context.getString(R.string.top_newspapers)
    return NewspaperFilter(NewspaperFilter.FilterOption.All, title, sort, PublicationType.Newspaper)
}

private const val NEWSPAPER_FILTER_PREFIX_CATEGORY = "category"
private const val NEWSPAPER_FILTER_PREFIX_BOOKS = "books"
private const val NEWSPAPER_FILTER_ALL_ID = "all"
private const val NEWSPAPER_FILTER_FAVORITES_ID = "favorites"

/**
 * Works on a copy, so the caller's list is never reordered. Up to 6 publications whose
 * country equals country, ignoring case, move to the front in their original order. With 8
 * matches, only the first 6 move. A null publication country becomes "", and a null country
 * matches nothing.
 */
fun prioritizeByCountry(country: String?, list: List<Publication2>): java.util.ArrayList<Publication2> {
    val publicationsList = ArrayList<Publication2>(list)

    val items = ArrayList<Publication2>()
    for (publication in publicationsList) {
        // The scan stops once 6 matches are collected, so later matches keep their place.
        if (items.size == 6) {
            break
        }
        val publicationCountry = publication.country ?: ""
        if (publicationCountry.equals(country, ignoreCase = true)) {
            items.add(publication)
        }
    }

    if (items.isNotEmpty()) {
        // removeAll drops every element equal to a collected one, and addAll at index 0 puts the
        // collected ones first in scan order.
        publicationsList.removeAll(items)
        publicationsList.addAll(0, items)
    }
    return publicationsList
}

fun sortCategories(
    list: List<Category>,
    sort: SortType
): List<Category> = when (sort) {
    SortType.Order -> {
        // Categories go by their sort order; equal orders fall back to displayName.
        list.sortedWith(compareBy<Category> { it.sortOrder }.then { o1, o2 ->
            compareValues(o1.displayName, o2.displayName)
        })
    }
    else -> {
        // Every sort type other than Order uses displayName alone.
        list.sortedWith { o1, o2 ->
            compareValues(o1.displayName, o2.displayName)
        }
    }
}

fun sortNewspapers(
    list: List<Publication2>,
    sort: SortType,
    manualOrder: List<String>?
): List<Publication2> = when (sort) {
    // Order means ascending fileSize here.
    SortType.Order -> list.sortedWith(
        compareBy(Publication2::fileSize)
    )
    SortType.Title -> list.sortedWith(
        compareBy(Publication2::shortTitle)
    )
    // Most pages first; equal page counts go by title ascending.
    SortType.Rate -> {
        list.sortedWith(
            compareByDescending(Publication2::pages)
            .thenBy(Publication2::title))
    }
    // Newest issueDate first.
    SortType.Date -> list.sortedWith(
        compareByDescending(Publication2::issueDate)
    )
    SortType.FeaturedOrder -> list.sortedWith(
        compareBy(Publication2::position)
    )
    // Each publication is keyed by its cid's index in manualOrder, and absent cids get -1, so they
    // come first. With manualOrder ["b","a"] and cids a, b, c the result is c, b, a. A null list
    // gives every item -1, and the stable sort keeps the input order.
    SortType.FeaturedByHotSpotOrder -> list.sortedWith(compareBy { (manualOrder?.indexOf(it.cid) ?: -1) })
}

/** [sortNewspapers] called on the list itself. */
@JvmName("sortNewspapersOf")
fun List<Publication2>.sortNewspapers(sort: SortType, manualOrder: List<String>?): List<Publication2> =
    sortNewspapers(this, sort, manualOrder)

/**
 * An empty manualOrder gives every cid -1, so FeaturedByHotSpotOrder passed here returns the list
 * in its input order.
 */
fun List<Publication2>.sortNewspapersOrDefault(sort: SortType = SortType.Rate) = sortNewspapers(this, (sort), emptyList())
