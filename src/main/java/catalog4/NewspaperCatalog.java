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
import books.BookStatus;
import bookdata.BooksIdRequest;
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

	Single searchNewspapers(String query, int count, NewspaperFilter filter);

	Single<List<CollectionEntry>> getIssues();

	Single<Unit> loadIssue(BookContent issue);

	Single<Boolean> isSyncing();

	Single getTiles(int count, String ageLimit, String styles);

	Single<BookContentAvailability> getIssueDetails(Book issue);

	Single<BookRenewal> getIssueInfo(Book issue);

	/**
	 * The refresh flag is passed straight to the implementation; this interface does not fix what
	 * it changes.
	 */
	Single<BookStatus> getBookStatus(Book book, boolean refresh);

	Single<Unit> getPage(MyLibraryBookItem memoryItem);

	Single<List<Book>> getArticles(BooksIdRequest request);

	boolean isDownloaded(MyLibraryBookItem libraryItem);
}
