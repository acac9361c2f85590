/*
 * Routes book-row events from the books list screen, in the same way as the details listener. The
 * difference is that the fetched page alone is passed to updateBooks, and the catalog opens
 * through mainRouter. Fetches run on the IO scheduler and deliver on the main thread. The observer
 * is tracked in the view model's disposables. Book taps open details with the book's cid under
 * "book_id".
 */
package com.evsanor.pressreader.android.books

import android.os.Bundle

import app.di3.AppContext
import navigation.NavigationController

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import books.Book
import bookmodel.BooksListItem

class BooksListFragmentListener(
    val fragment: BooksListFragment
) : BooksListItemView.BookItemListener {
    override fun onSeeAll(booksListItem: BooksListItem) {
        val viewModel = fragment.viewModel
        val single = (viewModel.booksRepository.fetchFeed(booksListItem) as io.reactivex.Single<BooksListItem>)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<BooksListItem>(
            { items ->
                viewModel.updateBooks(items)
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
            fragment.mainRouter,
            filter,
            false,
            false
        )
    }
}
