package catalog4;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.account.Resource;

import java.util.List;

import mylibrary.book.MyLibraryBookItem;

import publications.hub.RefreshOnUpdateLambda;

import io.reactivex.Single;

import kotlin.Unit;

import books.Book;
import bookmodel.BookContent;
import bookmodel.BookContentAvailability;
import bookmodel.BookRenewal;
import bookdata.BooksIdRequest;
import bookmodel.BooksByCategoryWithAggregates;
import bookmodel.BooksListItem;
import app.books.model.BooksPage;
import bookdata.CollectionEntry;

/**
 * Catalog of books and issues. Only getCachedItems and isDownloaded return plain values; every
 * other lookup returns an Single.
 */
public interface NewspaperCatalog {

	Single getPublications();

	Resource<BooksPage> observeChanges();

	void saveSettings(RefreshOnUpdateLambda item);

	void refresh();

	void clear();

	Single<Book> getNewspaper(String id);

	List<Book> getCachedItems();

	Single fetchFeed(BooksListItem libraryItem);

	Single<BooksPage> searchNewspapers(String query, int count, NewspaperFilter filter);

	/** The catalog's books grouped by category, with what the search counts over the catalog. */
	Single<BooksByCategoryWithAggregates> getBooksByCategory();

	Single<List<CollectionEntry>> getIssues();

	Single<Unit> getPublication(bookmodel.BookPurchaseProduct product);

	Single<Boolean> isSyncing();

	Single<BooksPage> fetchTiles(int page, String query, String nextPage);

	Single<BookContentAvailability> getIssueDetails(Book issue);

	Single<BookRenewal> renewLicense(Book book);

	/**
	 * The isImage flag is passed straight to the implementation; this interface does not fix what
	 * it changes.
	 */
	Single<BookContent> loadIssue(Book book, boolean isImage);

	Single<Unit> getPage(MyLibraryBookItem memoryItem);

	Single<List<Book>> getArticles(BooksIdRequest request);

	boolean isDownloaded(MyLibraryBookItem libraryItem);
}
