/*
 * Routes events from book rows on the book details screen. A "load more" request fetches the next
 * page through the view model's repository on the IO scheduler and hands the result, together with
 * the requesting item, to updateBooks on the main thread. A book tap opens book details through
 * the app router and dialogRouter. A filter tap opens the catalog.
 */
package com.evsanor.pressreader.android.books

import android.os.Bundle

import app.di3.AppContext
import navigation.NavigationController

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import books.Book
import bookmodel.BooksListItem

class BookDetailsListener(
    val fragment: BookDetailsFragment
) : BooksListItemView.BookItemListener {
    override fun onSeeAll(booksListItem: BooksListItem) {
        val viewModel = fragment.bookViewModel
        // Work runs on the IO scheduler, and both callbacks run on the Android main thread.
        val single = (viewModel.booksRepository.fetchFeed(booksListItem) as io.reactivex.Single<BooksListItem>)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // The observer is itself a Disposable, which is why it can be added to the view model's
        // disposables below.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<BooksListItem>(
            { items ->
                viewModel.updateBooks(booksListItem, items)
            },
            { error ->
                error.printStackTrace()
            }
        )
        single.subscribe(observer)
        viewModel.disposables.add(observer)
    }

    override fun onBookClick(book: Book) {
        val bundle = Bundle().apply {
            // The bundle carries only the book's cid, under the key "book_id".
            putString("book_id", book.cid)
        }
        AppContext.get().router().openBookDetails(
            fragment.dialogRouter,
            bundle
        )
    }

    override fun onFilterClick(filter: NewspaperFilter) {
        NavigationController.openCatalog(
            fragment.pageController,
            fragment.routerFragment,
            filter,
            false,
            false
        )
    }
}
