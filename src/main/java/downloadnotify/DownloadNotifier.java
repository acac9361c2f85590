package downloadnotify;

import app.account.ThreadPoolManager;
import app.library.LibraryItemDownloader;
import app.library.MyLibraryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mylibrary.book.BookDownloadJob;
import mylibrary.book.MyLibraryBookItem;

/**
 * The downloads the download service runs: one downloader per library item (a BookDownloadJob for
 * a book), started when the item is added and cancelled when it is removed.
 */
public final class DownloadNotifier {

    private final Map<MyLibraryItem, LibraryItemDownloader> downloaders = new ConcurrentHashMap<>();

    /** Starts downloading the item, unless its download already runs. */
    public synchronized void addItem(MyLibraryItem item) {
        if (downloaders.containsKey(item)) {
            return;
        }
        LibraryItemDownloader downloader = item instanceof MyLibraryBookItem
                ? new BookDownloadJob(item, ThreadPoolManager.COMMON)
                : new LibraryItemDownloader(item, ThreadPoolManager.COMMON);
        downloaders.put(item, downloader);
        downloader.startDownload();
    }

    /** Stops and forgets the download of the item with the library id issueId. */
    public synchronized void removeItem(long issueId) {
        for (MyLibraryItem item : new ArrayList<>(downloaders.keySet())) {
            if (item.lastModified == issueId) {
                remove(item);
            }
        }
    }

    /** Stops and forgets the downloads of the publication's items (books are known by cid). */
    public synchronized void removeItemByCid(String cid) {
        for (MyLibraryItem item : new ArrayList<>(downloaders.keySet())) {
            if (cid != null && cid.equals(item.getCid())) {
                remove(item);
            }
        }
    }

    private void remove(MyLibraryItem item) {
        LibraryItemDownloader downloader = downloaders.remove(item);
        if (downloader != null) {
            downloader.cancelAll();
        }
    }
}
