/*
 * Routes hub list actions to the hub fragment and its view model. Category and filter clicks call
 * fragment methods, and book clicks navigate with a book_id argument. Deep links and newspaper
 * loads run as Rx chains on the io scheduler and deliver results on the main thread. Both chains
 * are registered in the view model's disposables, so their lifetime follows that container.
 */
package app.publications.ui2

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.publications.list.HubContract
import books.Book
import app.articles2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.account.Resource
import filters.FilterItem
import rx.extensions.addDisposable
import publications.hub.CaptionedCardClickHandler
import publications.hub.DeepLinkClickHandler
import publications.hub.ErrorLogOnlyHandler
import publications.hub.HubItemsMapper
import publications.hub.BookErrorLogger

class HubActionHandler(
  private val fragment: PublicationsHubFragment
) : HubContract.HubActionListener {
  override fun onCategoryClick(
    category: Category,
    filter: NewspaperFilter?
  ) {
    fragment.showCategory(category, filter)
  }

  override fun onBookClick(book: Book) {
    // Passes the book's cid under the key book_id, the same key that SearchBookSelectedAction
    // uses.
    val args = Bundle().apply {
      putString("book_id", book.cid)
    }
    with(fragment) {
      navigationHelper.navigate(dialogRouter, args)
    }
  }

  override fun onDeepLinkClick(
    id: String,
    url: String
  ) {
    // Resolves the URL through deepLinkHandler off the main thread and maps the result with
    // CaptionedCardClickHandler for this card id. DeepLinkClickHandler then acts on it on the main
    // thread, and errors are only logged.
    with(fragment.viewModel) {
      val uri = Uri.parse(url)
      disposables.addDisposable(
        deepLinkHandler.resolve(uri)
          .map(CaptionedCardClickHandler(this, id)::invoke)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(
            DeepLinkClickHandler(this, url)::invoke,
            ErrorLogOnlyHandler::invoke
          )
      )
    }
  }

  /**
   * Runs only when resultState holds a success; otherwise the call does nothing. It searches
   * featured newspapers for pid with a size argument of 20, and HubItemsMapper combines the result
   * with the current hub items.
   */
  override fun onLoadNewspapers(pid: String?) {
    with(fragment.viewModel) {
      (resultState.value as? Resource.SuccessResource)?.let { state ->
        val items = state.data as List<HubItemView>
        // The subscription goes into disposables so it is disposed together with the view model's
        // other work.
        disposables.add(
          booksRepository
            .searchNewspapers(
              pid,
              20,
              createBooksFilter(
                publication = NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.FEATURED)
              )
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
              HubItemsMapper(items, this),
              BookErrorLogger
            )
        )
      }
    }
  }

  override fun onFilterItemClick(
    filter: FilterItem,
    view: View
  ) {
    fragment.openFilter(filter.filter, view)
  }

  /**
   * Unlike onFilterItemClick, this passes no anchor view, so openFilter receives null.
   */
  override fun onNewspaperFilterClick(filter: HubItem.NewspaperFilter) {
    fragment.openFilter(filter.filter, null)
  }
}
