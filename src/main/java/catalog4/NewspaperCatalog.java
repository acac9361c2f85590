package catalog4;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.account.Resource;

import java.util.List;

import mylibrary.book.MyLibraryBook;

import publications.hub.RefreshOnUpdateLambda;

import tu.r_2;

import uv.p_2;

import books.Book;
import books.BookContent;
import books.BookContentAvailability;
import books.BookRenewal;
import books.BookStatus;
import books.BooksIdRequest;
import books.BooksListItem;
import books.BooksPage;
import books.CollectionEntry;

/**
 * Catalog of books and issues. Only getCachedItems and isDownloaded return plain values; every
 * other lookup returns an r_2.
 */
public interface NewspaperCatalog {

	r_2 getPublications();

	Resource<BooksPage> observeChanges();

	void saveSettings(RefreshOnUpdateLambda item);

	void refresh();

	void clear();

	r_2<Book> getNewspaper(String id);

	List<Book> getCachedItems();

	r_2 fetchFeed(BooksListItem libraryItem);

	r_2 searchNewspapers(String query, int count, NewspaperFilter filter);

	r_2<List<CollectionEntry>> getIssues();

	r_2<p_2> loadIssue(BookContent issue);

	r_2<Boolean> isSyncing();

	r_2 getTiles(int count, String ageLimit, String styles);

	r_2<BookContentAvailability> getIssueDetails(Book issue);

	r_2<BookRenewal> getIssueInfo(Book issue);

	/**
	 * The refresh flag is passed straight to the implementation; this interface does not fix what
	 * it changes.
	 */
	r_2<BookStatus> getBookStatus(Book book, boolean refresh);

	r_2<p_2> getPage(MyLibraryBook memoryItem);

	r_2<List<Book>> getArticles(BooksIdRequest request);

	boolean isDownloaded(MyLibraryBook libraryItem);
}
