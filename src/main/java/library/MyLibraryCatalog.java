/*
 * Holds the library's items in memory, loaded from the "my_library_items" table, and reconciles
 * them with the server. getItems loads the list on first use through loadItems and then queues a
 * LoadIssuesTask. The find, add and remove methods read or change that list under the static
 * read-write lock, and the public aliases forward to them. syncWithServer sends unreported open
 * statistics in a "get-messages" request and lets SAX listeners fill lists of added and updated
 * items. It then merges those lists into the in-memory list and the database, attaches ads when
 * enabled, prunes through removeExpired, and posts LibraryChangedEvent or ItemsSyncedEvent.
 * purgeReported and removeExpired are static and work on a catalog or list passed in.
 */
package library;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.Publication2;

import app.account.AccessChecker;
import app.account.AffiliationHolder;
import app.account.ThreadPoolManager;
import ads.PlasticBagAds;
import mylibrary.book.MyLibraryBookItem;
import app.bookopen.IssueMessageComparator;
import app.catalog3.AdPlasticBagRequest;
import app.catalog3.ApiRequest;
import app.sqlite.Database;
import app.di3.AppContext;
import mylibrary.document.MyLibraryDocumentItem;
import bus.EventBus;
import app.events.DateFormats;
import app.layout2.GalleryOrFlagListener;
import app.layout2.LinkTextEndListener;
import app.layout2.LinkTextListener;
import app.layout2.Page;
import app.layout2.RectEndListener;
import app.layout2.SectionTextListener;
import app.layout2.TextEndListener;
import app.layout2.TextEndListener2;
import app.layout2.TextRect;
import app.layout2.TextTargetListener;
import logging.Logger;
import app.library.IssueElementStartListener;
import app.library.ItemBooleanListener;
import app.library.ItemDateListener;
import app.library.ItemIssueDateListener;
import app.library.ItemPageCountListener;
import app.library.ItemPageNumberListener;
import app.library.ItemStringListener;
import app.library.ItemTitleListener;
import app.library.ItemUrlListener;
import app.library.ItemWhitespaceListener;
import app.library.LibraryStatsStartListener;
import app.library.LoadIssuesTask;
import app.library.ProcessUpdatesTask;
import app.library.MyLibraryItem;
import app.mylibrary.MyLibraryItemDbAdapter;
import app.mylibrary.MyLibraryStatsDbAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class MyLibraryCatalog {

    /**
     * Static, so one lock guards the item list of every instance. Lookups take the read lock and
     * list edits take the write lock. getItems separately uses this object's monitor for its
     * one-time load, which is not the same as holding either lock.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Builds the yyyyMMdd part of an issue id prefix in findByCidAndDate; SimpleDateFormat keeps
     * mutable state, so its use is wrapped in synchronized (format).
     */
    public final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public static volatile boolean isReloading;

    /**
     * Set while a background sync reloads the library, so a second one does not start.
     */
    public static volatile boolean isSyncing;

    /**
     * Only read by currentService.
     */
    public final ServiceManager app;

    /**
     * Null until getItems loads it. addItem and removeItem leave the list alone while it is null,
     * so an item added before the first load is not kept in memory. Changes to its contents made
     * in this class happen under the write lock.
     */
    public ArrayList<MyLibraryItem> items;

    /**
     * Stores the service manager only; no items are read until getItems is first called.
     */
    public MyLibraryCatalog(ServiceManager app) {
        this.app = app;
    }

    /**
     * Carries no data, so receivers get the new state from the catalog itself; posted after items
     * are added, removed or pruned.
     */
    public static final class LibraryChangedEvent {
    }

    /**
     * Posted by syncWithServer only when data changed and the server sent at least one update
     * item, always before the LibraryChangedEvent of the same sync.
     */
    public static final class ItemsSyncedEvent {
    }

    /**
     * Deletes stats rows already marked reported=1 whose issue id no longer belongs to any library
     * item. Ids are matched exactly and case-sensitively through a HashSet, so a stats row for
     * "AB12" survives only if some item returns exactly "AB12" from getIssueId. If the query
     * returns null, nothing is deleted. If reading the cursor fails midway, the error is logged
     * and the ids gathered so far are still checked.
     */
    public static void purgeReported(MyLibraryCatalog library) {
        HashSet<String> ids = new HashSet<>();
        for (MyLibraryItem li : library.getItemsCopy()) {
            ids.add(li.getIssueId());
        }

        // Ids are gathered first and deleted only after the cursor is closed, so deleteStatistics
        // never runs while this cursor over the same table is open.
        ArrayList<String> toDel = new ArrayList<>();

        String[] projection = new String[] {
                "issue_id",
                "open_time"
        };
        // Rows with reported=0 are the ones syncWithServer sends; this looks only at reported=1.
        Cursor cursor = Database.query(AppContext.getComponent().myLibraryDataSource.getDatabase(), "my_library_stats", projection, "reported" + "=1", null, null);
        if (cursor != null) {
            try {
                int indexIssueId = cursor.getColumnIndex("issue_id");
            	while (cursor.moveToNext()) {
                    String issueId = cursor.getString(indexIssueId);
                    toDel.add(issueId);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                cursor.close();
            }

            for (String issueId : toDel) {
                if (!ids.contains(issueId)) {
                    MyLibraryStatsDbAdapter.deleteStatistics(issueId);
                }
            }
        }
    }

    /**
     * Prunes the given list in five passes, calling delete() on each item it drops and removing it
     * from the list. A LibraryChangedEvent is posted once at the end if anything was removed.
     * Every pass iterates over a fresh copy, so removing from libraryItems mid-loop cannot throw
     * ConcurrentModificationException. An empty list returns at once without reading any settings.
     */
    public static void removeExpired(ArrayList<MyLibraryItem> libraryItems) {
        if (libraryItems.isEmpty()) {
            return;
        }

        boolean isLibraryChanged = false;
        long time = System.currentTimeMillis();
        // Grace period in days, read from a string resource and parsed by DateFormats.parseIntOr
        // with 14 as its first argument.
        int period = DateFormats.parseIntOr(14, AppContext.getComponent().context.getString(R.string.purchase_advice_expiration_period));
        // When keepExpired is set, the first two passes remove nothing; the duplicate-advice pass
        // and the per-cid cap still run.
        boolean keepExpired = AppContext.getComponent().getSettings().libraryPolicy.keepExpired;
        for (MyLibraryItem  li : new ArrayList<>(libraryItems)) {
            // Pass 1: advice items not marked preventCleanup expire when their expiration date has
            // passed. If they were downloaded, they also expire once the issue date plus the
            // period has passed. Example: with a period of 14, an issue date 15 days ago plus 14
            // days of millis is still before now, so the item is deleted. The int period is
            // promoted to long by DAY_IN_MILLIS, so the product does not overflow.
            if (!li.preventCleanup) {
                if (li.advice && !keepExpired) {
                    boolean expired = false;
                    if (li.expirationDate != null && li.expirationDate.getTime() < time) {
                        expired = true;
                    }
                    if (!expired && li.downloadDate != null && (li.getIssueDate().getTime() + period * DateUtils.DAY_IN_MILLIS) < time) {
                        expired = true;
                    }

                    if (expired) {
                        li.delete();
                        libraryItems.remove(li);
                        isLibraryChanged = true;
                    }
                }
            }
        }

        // Pass 2: items whose isExpiring() is true are deleted, even when preventCleanup is set,
        // if their expiration date has passed or AccessChecker.isLastTimeInFuture reports true.
        // The log line labels that second check as the clock.
        for (MyLibraryItem li : new ArrayList<>(libraryItems)) {
            if (li.isExpiring() && !keepExpired) {
                // isLastTimeInFuture is evaluated afresh for each expiring item.
                boolean isLastTimeInFuture = AccessChecker.isLastTimeInFuture(AppContext.getComponent().context);
                boolean isExpired = li.expirationDate.getTime() < time;
                if (isLastTimeInFuture || isExpired) {
                    String msg = "Deleting item because of clock: " + isLastTimeInFuture + " expiration: " + isExpired;
                    Logger.instance.setTag("MyLibraryCatalog");
                    Logger.instance.log(msg);
                    li.delete();
                    libraryItems.remove(li);
                    isLibraryChanged = true;
                }
            }
        }

        // Pass 3: gathers the cids that have at least one regular item, meaning one that is
        // neither advice nor local.
        HashSet<String> cids = new HashSet<>();
        for (MyLibraryItem li : new ArrayList<>(libraryItems)) {
            if (!li.advice && !li.local) {
                cids.add(li.getCid());
            }
        }

        // Pass 4: an advice item is dropped whenever a regular item of the same cid remains,
        // unless it is marked preventCleanup; keepExpired does not protect it.
        for (MyLibraryItem li : new ArrayList<>(libraryItems)) {
            if (!li.preventCleanup) {
                if (li.advice && cids.contains(li.getCid())) {
                    li.delete();
                    libraryItems.remove(li);
                    isLibraryChanged = true;
                }
            }
        }

        // Pass 5: caps regular items per cid at getMaxIssuesPerCid(); a value of zero or less
        // turns the cap off.
        if (!libraryItems.isEmpty()) {
            int maxIssues = AppContext.getComponent().getLimits().getMaxIssuesPerCid();

            if (maxIssues > 0) {
                Hashtable<String, ArrayList<MyLibraryItem>> table = new Hashtable<>();

                ArrayList<MyLibraryItem> temp = new ArrayList<>(libraryItems);
                // Sorting a copy decides which items survive: for each cid, the first maxIssues
                // items in IssueMessageComparator order are kept and the rest deleted. Example: a
                // cap of 3 and five regular items of one cid keeps the first three in that order
                // and deletes the last two. Items that are preventCleanup, advice or local neither
                // count toward the cap nor get removed.
                Collections.sort(temp, new IssueMessageComparator());

                for (MyLibraryItem li : temp) {
                    if (!li.preventCleanup) {
                        if (!li.advice && !li.local) {
                            ArrayList<MyLibraryItem> list = table.get(li.getCid());
                            if (list == null) {
                                list = new ArrayList<>();
                                table.put(li.getCid(), list);
                            }

                            if (list.size() < maxIssues) {
                                list.add(li);
                            } else {
                                li.delete();
                                libraryItems.remove(li);
                                isLibraryChanged = true;
                            }
                        }
                    }
                }
            }
        }

        if (isLibraryChanged) {
            EventBus.bus.post(new LibraryChangedEvent());
        }
    }

    /**
     * Appends under the write lock. The event is posted only when isPostEvent is false, after the
     * lock is released. If the list has not been loaded, the item is not added, yet the event is
     * still posted.
     */
    public final void addItem(MyLibraryItem item, boolean isPostEvent) {
        lock.writeLock().lock();
        try {
            if (items != null) {
                items.add(item);
            }
        } finally {
            lock.writeLock().unlock();
        }

        if (!isPostEvent) {
            EventBus.bus.post(new LibraryChangedEvent());
        }
    }

    /**
     * Case-insensitive exact match on getIssueId(); the first item in list order wins. The
     * getItems call may load the list from the database on first use while the read lock is held.
     */
    public final MyLibraryItem findByIssueId(String issueId) {
        lock.readLock().lock();
        try {
            ArrayList<MyLibraryItem> lst = getItems();
            if (lst == null) {
                return null;
            }

            for (MyLibraryItem li : lst) {
                if (li.getIssueId().equalsIgnoreCase(issueId)) {
                    return li;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * Returns null for an empty cid or a null date. Otherwise it builds the cid followed by the
     * date as yyyyMMdd, lowercases it, and returns the first item whose lowercased issue id starts
     * with that prefix. Example: cid "ab12" and a date formatted as eight digits give a
     * twelve-character prefix, which matches any item id made of "ab12", those digits and any
     * suffix.
     */
    public final MyLibraryItem findByCidAndDate(String cid, Date issueDate) {
        if (TextUtils.isEmpty(cid) || issueDate == null) {
            return null;
        }

        lock.readLock().lock();
        try {
            String issueId = cid;
            synchronized (format) {
                issueId = issueId + format.format(issueDate);
            }
            issueId = issueId.toLowerCase();

            ArrayList<MyLibraryItem> lst = getItems();
            if (lst == null) {
                return null;
            }

            for (MyLibraryItem li : lst) {
                if (li.getIssueId().toLowerCase().startsWith(issueId)) {
                    return li;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * Matches on item.index, the database row id assigned in loadItems or on insert. It scans a
     * snapshot from getItemsCopy, so no lock is held during the loop, and null entries are
     * skipped.
     */
    public final MyLibraryItem findById(long id) {
        ArrayList<MyLibraryItem> items = getItemsCopy();
        for (MyLibraryItem item : items) {
            if (item != null && item.index == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Case-sensitive, unlike findByIssueId and findByCidAndDate; returns the first item in list
     * order whose id starts with prefix. syncWithServer calls it with the first twelve characters
     * of an incoming issue id.
     */
    public final MyLibraryItem findByIssuePrefix(String prefix) {
        lock.readLock().lock();
        try {
            for (MyLibraryItem item : getItems()) {
                if (item.getIssueId().startsWith(prefix)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * Always returns a new list, which is empty for a null or empty cid. The cid is compared
     * exactly and case-sensitively, and list order is kept.
     */
    public final ArrayList<MyLibraryItem> findByCid(String cid) {
        ArrayList<MyLibraryItem> lst = new ArrayList<>();

        if (TextUtils.isEmpty(cid)) {
            return lst;
        }

        lock.readLock().lock();
        try {
            for (MyLibraryItem li : getItems()) {
                if (li.getCid().equals(cid)) {
                    lst.add(li);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return lst;
    }

    /**
     * Shallow snapshot taken under the read lock: the list is new but holds the same item objects.
     * Iterating it is unaffected by later adds or removes, while item fields stay shared. Returns
     * an empty list when loading produced nothing.
     */
    public final ArrayList<MyLibraryItem> getItemsCopy() {
        lock.readLock().lock();
        try {
            ArrayList<MyLibraryItem> temp = getItems();
            if (temp == null) {
                temp = new ArrayList<>(0);
            }
            return new ArrayList<>(temp);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Lazily loads the list with double-checked locking on the lock object's monitor, then queues
     * a LoadIssuesTask on the common pool. Returns the live list, not a copy. If loadItems gets a
     * null cursor, items stays null, this returns null, and the next call tries again.
     */
    public final ArrayList<MyLibraryItem> getItems() {
        if (items == null) {
            synchronized (lock) {
                if (items == null) {
                	loadItems();
                	ThreadPoolManager.COMMON.execute(new LoadIssuesTask(this));
                }
            }
        }
        return items;
    }

    /**
     * Runs a sync with fresh result lists and checkNewItems false, so a data change also refreshes
     * remoteDataSource.
     */
    public final synchronized boolean syncMyLibrary(Service service) {
        ArrayList<MyLibraryItem> addedItems = new ArrayList<>();
        ArrayList<MyLibraryItem> updateItems = new ArrayList<>();

        return syncWithServer(service, addedItems, updateItems, false);
    }

    /**
     * Synchronized on this catalog, so two syncs on it never overlap. addedItems and updateItems
     * are filled by the listeners while the request runs, then merged here, and they stay filled
     * for the caller afterwards. Returns false only when executing the request threw; the merge
     * still runs with whatever the listeners collected before the failure.
     */
    public final synchronized boolean syncWithServer(Service service, final ArrayList<MyLibraryItem> addedItems, ArrayList<MyLibraryItem> updateItems, final boolean checkNewItems) {
        final AffiliationHolder<MyLibraryItem> holder = new AffiliationHolder<>();

        final ArrayList<MyLibraryItem> localUpdateItems = new ArrayList<>();

        // Maps a random GUID for each sent statistics row back to its issue id, so
        // LibraryStatsStartListener can resolve GUIDs in the open-reports-result back to issue
        // ids.
        HashMap<UUID, String> openReports = new HashMap<>();

        ApiRequest request = new ApiRequest("get-messages", false);
        StringBuilder section = new StringBuilder();

        String[] projection = new String[] {
                "issue_id",
                "open_time"
        };
        // Only statistics not yet reported are sent. Each becomes one open element carrying a new
        // GUID, the issue id and the stored open_time, all wrapped in a single print-reports
        // element. With no such rows, the element is left out.
        Cursor cursor = Database.query(AppContext.getComponent().myLibraryDataSource.getDatabase(), "my_library_stats", projection, "reported" + "=0", null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    section.append("<print-reports>");
                    int indexIssueId = cursor.getColumnIndex("issue_id");
                    int indexOpenTime = cursor.getColumnIndex("open_time");
                    while (cursor.moveToNext()) {
                        String issueId = cursor.getString(indexIssueId);
                        String openTime = cursor.getString(indexOpenTime);

                        UUID guid = UUID.randomUUID();
                        openReports.put(guid, issueId);

                        section.append("<open guid=\"" + guid + "\" issueid=\"" + issueId + "\" datetime=\"" + openTime + "\" />");
                    }
                    section.append("</print-reports>");
                }
            } finally {
                cursor.close();
            }
        }
        // Appended on every request, whether or not reports were added.
        section.append("<thumbnail-width>768</thumbnail-width>");

        request.body = section.toString();

        // Handlers are registered on request.root before execute parses the response, so they are
        // in place when the elements arrive.
        Element xmlOpenResult = request.root.getChild("open-reports-result").getChild("open");
        xmlOpenResult.setStartElementListener(new LibraryStatsStartListener(this, openReports));

        // Holds the time taken just before the request runs; handed to IssueElementStartListener
        // together with the dd/MM/yyyy HH:mm:ss format.
        final AffiliationHolder<Long> holderDateTimeReceived = new AffiliationHolder<>();
        holderDateTimeReceived.value = System.currentTimeMillis();

        final SimpleDateFormat sentTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        Element xmlMessage = request.root.getChild("message");
        // Each message element starts through this listener, which receives the result lists and
        // the holder; every child end-text listener below gets that same holder instance.
        xmlMessage.setStartElementListener(new IssueElementStartListener(holderDateTimeReceived, addedItems, holder, localUpdateItems, updateItems, sentTimeFormat, service));

        xmlMessage.getChild("issue-id").setEndTextElementListener(new ItemIssueDateListener(holder));
        xmlMessage.getChild("title").setEndTextElementListener(new LinkTextEndListener(1, holder));
        xmlMessage.getChild("pages").setEndTextElementListener(new ItemPageCountListener(holder));
        xmlMessage.getChild("enable-smart").setEndTextElementListener(new ItemBooleanListener(holder));
        xmlMessage.getChild("parent-name").setEndTextElementListener(new ItemStringListener(holder));
        xmlMessage.getChild("supplement-name").setEndTextElementListener(new ItemTitleListener(holder));
        xmlMessage.getChild("parent-cid").setEndTextElementListener(new TextEndListener(1, holder));
        xmlMessage.getChild("country").setEndTextElementListener(new TextTargetListener(1, holder));
        xmlMessage.getChild("language").setEndTextElementListener(new ItemWhitespaceListener(holder));
        xmlMessage.getChild("sound-disabled").setEndTextElementListener(new ItemPageNumberListener(holder));
        xmlMessage.getChild("smartflow-disabled").setEndTextElementListener(new GalleryOrFlagListener(1, holder));
        xmlMessage.getChild("bookmarks-restricted").setEndTextElementListener(new BookmarksRestrictedListener(holder));
        xmlMessage.getChild("page-printing-disabled").setEndTextElementListener(new LinkTextListener(1, holder));
        xmlMessage.getChild("article-printing-disabled").setEndTextElementListener(new ArticlePrintingDisabledListener(holder));
        xmlMessage.getChild("comments-disabled").setEndTextElementListener(new CommentsDisabledListener(holder));
        xmlMessage.getChild("article-email-sharing-disabled").setEndTextElementListener(new TextEndListener2(1, holder));
        xmlMessage.getChild("diggit-disabled").setEndTextElementListener(new RectEndListener(1, holder));
        xmlMessage.getChild("delicious-disabled").setEndTextElementListener(new DeliciousDisabledListener(holder));
        xmlMessage.getChild("facebook-disabled").setEndTextElementListener(new FacebookDisabledListener(holder));
        xmlMessage.getChild("twitter-disabled").setEndTextElementListener(new TwitterDisabledListener(holder));
        xmlMessage.getChild("livejournal-disabled").setEndTextElementListener(new LivejournalDisabledListener(holder));
        xmlMessage.getChild("wordpress-disabled").setEndTextElementListener(new WordpressDisabledListener(holder));
        xmlMessage.getChild("evernote-disabled").setEndTextElementListener(new EvernoteDisabledListener(holder));
        xmlMessage.getChild("instapaper-disabled").setEndTextElementListener(new SectionTextListener(1, holder));
        xmlMessage.getChild("onenote-disabled").setEndTextElementListener(new OnenoteDisabledListener(holder));
        xmlMessage.getChild("translation-disabled").setEndTextElementListener(new TranslationDisabledListener(holder));
        xmlMessage.getChild("translation-disabled-by-publisher").setEndTextElementListener(new TranslationDisabledByPublisherListener(holder));
        xmlMessage.getChild("copy-article-disabled").setEndTextElementListener(new CopyArticleDisabledListener(holder));
        xmlMessage.getChild("vote").setEndTextElementListener(new VoteListener(holder));
        xmlMessage.getChild("get-license-url3").setEndTextElementListener(new ItemUrlListener(holder, service));
        xmlMessage.getChild("expiration-date").setEndTextElementListener(new ItemDateListener(holder));

        boolean isSynced = true;

        try {
            request.execute(service, null);

            // Items the listeners put into localUpdateItems are copied and processed by
            // ProcessUpdatesTask on the common pool. The copy matters because localUpdateItems is
            // cleared right after.
            int len = localUpdateItems.size();
            if (len > 0) {
                ArrayList<MyLibraryItem> tempUpdate = new ArrayList<>(localUpdateItems);
                ThreadPoolManager.COMMON.execute(new ProcessUpdatesTask(service, tempUpdate));
            }
        } catch (Throwable th) {
            Logger.error(th);
            isSynced = false;
        }
        // Runs on success and failure alike.
        localUpdateItems.clear();

        boolean dataChanged = false;

        // Added items are sorted and given publicationType, schedule, radioEnabled and sequence
        // from the catalog publication of their cid. Each is then matched against the library by
        // the first twelve characters of its issue id. An id shorter than twelve characters makes
        // substring throw.
        int len = addedItems.size();
        if (len > 0) {
        	Collections.sort(addedItems, new IssueMessageComparator());

            // The bound is re-read on each iteration.
            for (int i = 0; i < addedItems.size(); i++) {
                MyLibraryItem item = addedItems.get(i);

                Publication2 parentPub = AppContext.getComponent().getCatalog().findPublication(service, item.getCid());
                if (parentPub != null) {
                    item.publicationType = parentPub.publicationType;
                    item.schedule = parentPub.schedule;
                    item.radioEnabled = parentPub.radioEnabled ? 1 : 0;
                    // A sequence of zero or less is stored as 0.
                    item.sequence = parentPub.sequence > 0 ? parentPub.sequence : 0;
                }

                MyLibraryItem existing = findByIssuePrefix(item.issueId.substring(0, 12));
                // A matching advice item is replaced in place: the new item takes over its row id,
                // messageId and any nonzero messageDate and sentTime, its row is updated, and it
                // is swapped into the list. A matching non-advice item means the added item is
                // ignored.
                if (existing != null) {
                    if (existing.advice) {
                        item.index = item.lastModified = existing.index;
                        item.messageId = existing.messageId;

                        if (existing.messageDate > 0) {
                            item.messageDate = existing.messageDate;
                        }

                        if (existing.sentTime > 0) {
                            item.sentTime = existing.sentTime;
                        }

                        MyLibraryItemDbAdapter.update(item);
                        item.deleteCacheDir();

                        lock.writeLock().lock();
                        getItems().remove(existing);
                        getItems().add(item);
                        lock.writeLock().unlock();
                    }
                } else {
                    // No match: the item is inserted, its new row id becomes both index and
                    // lastModified, and it is appended to the list.
                    item.resolveCacheDir();
                    item.index = item.lastModified = MyLibraryItemDbAdapter.insert(item);
                    item.deleteCacheDir();

                    lock.writeLock().lock();
                    getItems().add(item);
                    lock.writeLock().unlock();

                }
            }
            // Set as soon as any item was received, even if every one was ignored as above.
            dataChanged = true;
        }

        // Updated items are matched by the same twelve-character prefix; items with no match are
        // skipped and do not set dataChanged.
        len = updateItems.size();
        if (len > 0) {
        	Collections.sort(updateItems, new IssueMessageComparator());

            for (int i = 0; i < updateItems.size(); i++) {
                MyLibraryItem item = updateItems.get(i);

                MyLibraryItem current = findByIssuePrefix(item.issueId.substring(0, 12));
                if (current != null) {
                    // Same prefix but a different full id: the old item is deleted and the new one
                    // inserted as a new row, keeping the old nonzero messageDate and sentTime.
                    if (!current.getIssueId().equals(item.getIssueId())) {
                        if (current.messageDate > 0) {
                            item.messageDate = current.messageDate;
                        }

                        if (current.sentTime > 0) {
                            item.sentTime = current.sentTime;
                        }
                        lock.writeLock().lock();

                        current.delete();
                        item.index = item.lastModified = MyLibraryItemDbAdapter.insert(item);
                        getItems().add(item);

                        lock.writeLock().unlock();
                    } else {
                        // Same full id: any running download is cancelled, the layout directory is
                        // deleted and bits 1 and 8 of state are cleared. Example: a state of 13
                        // (binary 1101) becomes 4 (binary 0100). If hasPendingState() then reports
                        // false, cancelDownloadWith(true) is called.
                        if (current.isDownloading()) {
                            current.cancelDownload();
                        }
                        current.getLayoutDir().delete();
                        AtomicInteger state = current.state;
                        // Synchronizing on the AtomicInteger makes the read-modify-write a single
                        // step for any other code that locks the same object.
                        synchronized (state) { state.set(state.get() & ~9); }
                        if (!current.hasPendingState()) {
                            current.cancelDownloadWith(true);
                        }
                    }
                    dataChanged = true;
                }
            }
        }

        // Ad lookups use the services' current service, not the service argument, and attach the
        // results to every item while the write lock is held. An exception is logged and the lock
        // is still released.
        if (AppContext.getComponent().getSettings().adPolicy.enabled) {
            lock.writeLock().lock();
            try {
                Service s = AppContext.getComponent().getServices().getCurrent();
                ArrayList<MyLibraryItem> rights = AdPlasticBagRequest.fetchPlasticBagAds(s, getItems());
                for (MyLibraryItem item : getItems()) {
                    PlasticBagAds.attach(rights, item);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            lock.writeLock().unlock();
        }

        if (dataChanged) {
            // removeExpired receives a copy of the list, so its list removals apply to the copy,
            // while its delete() calls act on the items themselves.
            removeExpired(new ArrayList<>(getItems()));
            
            if (!updateItems.isEmpty()) {
            	EventBus.bus.post(new ItemsSyncedEvent());
            }
            EventBus.bus.post(new LibraryChangedEvent());

            // checkNewItems only suppresses this refresh.
            if (!checkNewItems) {
                AppContext.getComponent().remoteDataSource.refresh();
            }
        }
        return isSynced;
    }

    /**
     * Rebuilds the list from every row of my_library_items plus its ROWID. A null cursor returns
     * without touching items. The new list is assigned to items only after the cursor is read and
     * closed. After that, items still holding -1 in radioEnabled or sequence are filled from the
     * catalog.
     */
    public final void loadItems() {
        ThreadLocal<SimpleDateFormat> local = MyLibraryItemDbAdapter.threadLocalDateFormat;
        Cursor cursor = Database.query(AppContext.getComponent().myLibraryDataSource.getDatabase(), "my_library_items", new String[]{"ROWID", "*"}, null, null, null);
        if (cursor == null) {
            return;
        }

        ArrayList<MyLibraryItem> items = new ArrayList<>();
        try {
            int _id = cursor.getColumnIndex("rowid");
            int issueIdIndex = cursor.getColumnIndex("issue_id");
            int titleIndex = cursor.getColumnIndex("title");
            int pageCountIndex = cursor.getColumnIndex("pages_count");
            int smartIndex = cursor.getColumnIndex("enable_smart");
            int parentIndex = cursor.getColumnIndex("parent_name");
            int previewUrlIndex = cursor.getColumnIndex("country");
            int languageIndex = cursor.getColumnIndex("language");
            int stateIndex = cursor.getColumnIndex("state");
            int licenseUrlIndex = cursor.getColumnIndex("license_urls");
            int currentPageNumberIndex = cursor.getColumnIndex("current_page_number");
            int certificateIndex = cursor.getColumnIndex("certificate");
            int adviceIndex = cursor.getColumnIndex("advice");
            int rightToLeftIndex = cursor.getColumnIndex("is_right_to_left");
            int messageIdIndex = cursor.getColumnIndex("message_id");
            int downloadDateIndex = cursor.getColumnIndex("download_date");
            int expirationDateIndex = cursor.getColumnIndex("expiration_date");
            int archivedIndex = cursor.getColumnIndex("prevent_cleanup");
            int serviceNameIndex = cursor.getColumnIndex("service_name");
            int layoutVersionIndex = cursor.getColumnIndex("layout_version");
            int writingIndex = cursor.getColumnIndex("language_support");
            int soundDisabledIndex = cursor.getColumnIndex("sound_disabled");
            int issueOpenedIndex = cursor.getColumnIndex("is_opened");
            int smartflowDisabledIndex = cursor.getColumnIndex("is_smartflow_disabled");
            int bookmarksRestrictedIndex = cursor.getColumnIndex("is_bookmarks_restricted");
            int pagePrintingDisabledIndex = cursor.getColumnIndex("is_page_printing_disabled");
            int articlePrintingDisabledIndex = cursor.getColumnIndex("is_article_printing_disabled");
            int commentsDisabledIndex = cursor.getColumnIndex("is_comments_disabled");
            int articleEmailSharingDisabledIndex = cursor.getColumnIndex("is_article_email_sharing_disabled");
            int diggitDisabledIndex = cursor.getColumnIndex("is_diggit_disabled");
            int deliciousDisabledIndex = cursor.getColumnIndex("is_delicious_disabled");
            int facebookDisabledIndex = cursor.getColumnIndex("is_facebook_disabled");
            int twitterDisabledIndex = cursor.getColumnIndex("is_twitter_disabled");
            int livejournalDisabledIndex = cursor.getColumnIndex("is_livejournal_disabled");
            int wordpressDisabledIndex = cursor.getColumnIndex("is_wordpress_disabled");
            int evernoteDisabledIndex = cursor.getColumnIndex("is_evernote_disabled");
            int instapaperDisabledIndex = cursor.getColumnIndex("is_instapaper_disabled");
            int onenoteDisabledIndex = cursor.getColumnIndex("is_onenote_disabled");
            int translationDisabledIndex = cursor.getColumnIndex("is_translation_disabled");
            int translationDisabledByPublisherIndex = cursor.getColumnIndex("is_translation_disabled_by_publisher");
            int copyArticleDisabledIndex = cursor.getColumnIndex("is_copy_article_disabled");
            int voteDisabledIndex = cursor.getColumnIndex("is_vote_disabled");
            int encTypeIndex = cursor.getColumnIndex("enc_type");
            int supplementNameIndex = cursor.getColumnIndex("supplement_name");
            int parentCidIndex = cursor.getColumnIndex("parent_cid");
            int studentPageIndex = cursor.getColumnIndex("background_color");
            int widthIndex = cursor.getColumnIndex("width");
            int heightIndex = cursor.getColumnIndex("height");
            int messageDateIndex = cursor.getColumnIndex("message_date");
            int expungeVersionIndex = cursor.getColumnIndex("expunge_version");
            int sentTimeIndex = cursor.getColumnIndex("sent_time");
            int publicationTypeIndex = cursor.getColumnIndex("mylibrary_type");
            int cacheDirIdIndex = cursor.getColumnIndex("base_dir");
            int scheduleIndex = cursor.getColumnIndex("schedule");
            int cachedIdIndex = cursor.getColumnIndex("disable_feature1");
            int additionalRawDataId = cursor.getColumnIndex("additional_raw_data");
            int sampleContentIndex = cursor.getColumnIndex("is_sample_content");
            int renewErrorIndex = cursor.getColumnIndex("renew_error");

            while (cursor.moveToNext()) {
                MyLibraryItem item;

                // The publication type ordinal picks the item class: Document and Book items are
                // built from additional_raw_data, and any other type or a missing column gives a
                // plain MyLibraryItem.
                Publication2.PublicationType type = publicationTypeIndex < 0 ? null : Publication2.PublicationType.values()[cursor.getInt(publicationTypeIndex)];
                if (type == Publication2.PublicationType.Document) {
                    item = new MyLibraryDocumentItem(cursor.getString(additionalRawDataId));
                } else if (type == Publication2.PublicationType.Book) {
                    item = new MyLibraryBookItem(cursor.getString(additionalRawDataId));
                } else {
                    item = new MyLibraryItem();
                }

            	// The row id serves as both index and lastModified.
            	item.index = item.lastModified = cursor.getLong(_id);
                item.issueId = cursor.getString(issueIdIndex);

                item.title = cursor.getString(titleIndex);
                // Several columns map to fields of other names as they stand: pages_count to
                // downloadCount, country to previewUrl, language_support to radioEnabled,
                // background_color to sequence, disable_feature1 to cachedId, and width and height
                // to downloadPriority and rank.
                item.downloadCount = cursor.getInt(pageCountIndex);
                item.enableSmart = cursor.getInt(smartIndex) == 1;
                item.parentName = cursor.getString(parentIndex);
                item.previewUrl = cursor.getString(previewUrlIndex);
                item.language = cursor.getString(languageIndex);
                item.state = new AtomicInteger(cursor.getInt(stateIndex));

                // license_urls holds newline-separated URLs, and blank lines are skipped, so
                // "a\n\nb" adds two entries.
                String licenseUrls = cursor.getString(licenseUrlIndex);
                if (!TextUtils.isEmpty(licenseUrls)) {
                    String[] licenseUrl = licenseUrls.split("\n");
                    for (String url : licenseUrl) {
                        if (!TextUtils.isEmpty(url)) {
                            item.licenseUrls.add(url);
                        }
                    }
                }

                item.currentPage = cursor.getInt(currentPageNumberIndex);
                item.certificate = cursor.getString(certificateIndex);
                // The open time comes from the stats table, one extra lookup per item.
                item.openTime = MyLibraryStatsDbAdapter.getOpenTime(item.issueId);
                item.advice = cursor.getInt(adviceIndex) == 1;
                item.rightToLeft = cursor.getInt(rightToLeftIndex) == 1;
                item.messageId = cursor.getLong(messageIdIndex);
                item.sentTime = cursor.getLong(sentTimeIndex);

                // A download_date that fails to parse is logged and the field is left unset.
                // expiration_date below is parsed with the UTC format instead of the thread-local
                // one.
                try {
                    String dt = cursor.getString(downloadDateIndex);
                    if (!TextUtils.isEmpty(dt)) {
                        item.downloadDate = local.get().parse(dt);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }

                try {
                    String dt = cursor.getString(expirationDateIndex);
                    if (!TextUtils.isEmpty(dt)) {
                        item.expirationDate = MyLibraryItemDbAdapter.utcDateFormat.parse(dt);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }

                item.preventCleanup = cursor.getInt(archivedIndex) == 1;
                item.serviceName = cursor.getString(serviceNameIndex);

                // Each of these columns is read as text and parsed; a null or non-numeric value is
                // logged and leaves the field at its prior value.
                try {
                    item.soundDisabled = Integer.parseInt(cursor.getString(soundDisabledIndex));
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }

                try {
                    item.radioEnabled = Integer.parseInt(cursor.getString(writingIndex));
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }

                try {
                    item.sequence = Integer.parseInt(cursor.getString(studentPageIndex));
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }

                try {
                    item.layoutVersion = Integer.parseInt(cursor.getString(layoutVersionIndex));
                } catch (NumberFormatException e) {
                    Logger.error(e);
                    // With no valid layout version, smart-enabled items fall back to 1.
                    if (item.enableSmart) {
                        item.layoutVersion = 1;
                    }
                }

                item.expungeVersion = cursor.getString(expungeVersionIndex);

                if (TextUtils.isEmpty(item.expungeVersion)) {
                    // initialize with zero's string representation
                    item.expungeVersion = "0";
                }

                item.opened = cursor.getInt(issueOpenedIndex) == 1;

                item.smartflowDisabled = cursor.getInt(smartflowDisabledIndex) == 1;
                item.bookmarksRestricted = cursor.getInt(bookmarksRestrictedIndex) == 1;
                item.pagePrintingDisabled = cursor.getInt(pagePrintingDisabledIndex) == 1;
                item.articlePrintingDisabled = cursor.getInt(articlePrintingDisabledIndex) == 1;
                item.commentsDisabled = cursor.getInt(commentsDisabledIndex) == 1;
                item.articleEmailSharingDisabled = cursor.getInt(articleEmailSharingDisabledIndex) == 1;
                item.diggitDisabled = cursor.getInt(diggitDisabledIndex) == 1;
                item.deliciousDisabled = cursor.getInt(deliciousDisabledIndex) == 1;
                item.facebookDisabled = cursor.getInt(facebookDisabledIndex) == 1;
                item.twitterDisabled = cursor.getInt(twitterDisabledIndex) == 1;
                item.livejournalDisabled = cursor.getInt(livejournalDisabledIndex) == 1;
                item.wordpressDisabled = cursor.getInt(wordpressDisabledIndex) == 1;
                item.evernoteDisabled = cursor.getInt(evernoteDisabledIndex) == 1;
                item.instapaperDisabled = cursor.getInt(instapaperDisabledIndex) == 1;
                item.onenoteDisabled = cursor.getInt(onenoteDisabledIndex) == 1;
                item.translationDisabled = cursor.getInt(translationDisabledIndex) == 1;
                item.translationDisabledByPublisher = cursor.getInt(translationDisabledByPublisherIndex) == 1;
                item.copyArticleDisabled = cursor.getInt(copyArticleDisabledIndex) == 1;
                item.voteDisabled = cursor.getInt(voteDisabledIndex) == 1;
                item.encType = cursor.getInt(encTypeIndex);

                item.supplementName = cursor.getString(supplementNameIndex);
                item.parentCid = cursor.getString(parentCidIndex);
                item.cachedId = cursor.getInt(cachedIdIndex);
                item.additionalRawData = cursor.getString(additionalRawDataId);
                if (widthIndex >= 0) {
                    item.downloadPriority = cursor.getInt(widthIndex);
                }
                if (heightIndex >= 0) {
                    item.rank = cursor.getInt(heightIndex);
                }
                item.messageDate = cursor.getLong(messageDateIndex);

                // With no stored type, the catalog is asked with a null service. If it has no
                // match, the type stays unset; a NullPointerException from the lookup falls back
                // to Newspaper.
                if (publicationTypeIndex < 0 || cursor.isNull(publicationTypeIndex)) {
                    Publication2 publication2;
                    try {
                        // try our best to restore publication type
                        publication2 = AppContext.getComponent().getCatalog().findPublication(null, item.getCid());
                        if (publication2 != null) {
                            item.publicationType = publication2.publicationType;
                        }
                    } catch (NullPointerException e) {
                        Logger.error(e);
                        item.publicationType = Publication2.PublicationType.Newspaper;
                    }
                } else {
                    item.publicationType = Publication2.PublicationType.values()[cursor.getInt(publicationTypeIndex)];
                }

                String cacheDirId = cursor.getString(cacheDirIdIndex);
                // An empty base_dir leaves cacheDir null.
                item.cacheDir = TextUtils.isEmpty(cacheDirId) ? null : new File(cacheDirId);
                item.setProgress(0, false);

                item.schedule = cursor.getString(scheduleIndex);
                // When the stored width or height is zero or less, both are read from the layout
                // rect and written back, so this lookup repeats only until a size has been saved.
                if (item.getDownloadPriority() <= 0 || item.getRank() <= 0) {
                    TextRect textRect = Page.loadLayoutRect(item);
                    if (textRect != null) {
                        item.downloadPriority = textRect.width;
                        item.rank = textRect.height;
                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }
                item.sampleContent = cursor.getInt(sampleContentIndex) == 1;
                item.renewError = cursor.getInt(renewErrorIndex) == 1;
                items.add(item);
            }
        } finally {
            cursor.close();
        }

        this.items = items;

        // When the publication is found, both values are filled and the row is updated. Otherwise
        // the item keeps -1 and is tried again on the next load.
        for (MyLibraryItem item : items) {
            if (item.radioEnabled == -1 || item.sequence == -1) {
                Publication2 publication2 = AppContext.getComponent().getCatalog().findPublication(null, item.getCid());
                if (publication2 != null) {
                    item.radioEnabled = publication2.radioEnabled ? 1 : 0;
                    item.sequence = publication2.sequence > 0 ? publication2.sequence : 0;

                    MyLibraryItemDbAdapter.update(item);
                }
            }
        }
    }

    /**
     * Mirror of addItem: removes under the write lock, leaves the list alone when it is not
     * loaded, and posts LibraryChangedEvent only when isPostEvent is false.
     */
    public final void removeItem(MyLibraryItem item, boolean isPostEvent) {
        lock.writeLock().lock();
        try {
            if (items != null) {
                items.remove(item);
            }
        } finally {
            lock.writeLock().unlock();
        }

        if (!isPostEvent) {
            EventBus.bus.post(new LibraryChangedEvent());
        }
    }

    /**
     * This and the find/get aliases below add no logic. Each forwards to findByCidAndDate,
     * findByIssueId, findById, findByCid, getItemsCopy, addItem or removeItem, so behaviour
     * changes belong in those.
     */
    public final MyLibraryItem findItem(String cid, Date issueDate) {
        return findByCidAndDate(cid, issueDate);
    }

    public final MyLibraryItem findItem(String issueId) {
        return findByIssueId(issueId);
    }

    public final MyLibraryItem find(String issueId) {
        return findByIssueId(issueId);
    }

    public final MyLibraryItem findIssue(String issueId) {
        return findByIssueId(issueId);
    }

    /**
     * Documents are stored under their "doc_id_" key, which is their issue id.
     */
    public final MyLibraryItem findDocument(String id) {
        return findByIssueId(id);
    }

    public final MyLibraryItem getItem(String issueId) {
        return findByIssueId(issueId);
    }

    public final MyLibraryItem getItem(String cid, Date issueDate) {
        return findByCidAndDate(cid, issueDate);
    }

    public final MyLibraryItem getItem(long id) {
        return findById(id);
    }

    public final ArrayList<MyLibraryItem> getItemsByCid(String cid) {
        return findByCid(cid);
    }

    public final ArrayList<MyLibraryItem> findItemsByCid(String cid) {
        return findByCid(cid);
    }

    public final ArrayList<MyLibraryItem> getAllItems() {
        return getItemsCopy();
    }

    /**
     * add and save both append through addItem; neither writes the database.
     */
    public final void add(MyLibraryItem item, boolean isPostEvent) {
        addItem(item, isPostEvent);
    }

    public final void save(MyLibraryItem item, boolean isPostEvent) {
        addItem(item, isPostEvent);
    }

    public final void remove(MyLibraryItem item, boolean isPostEvent) {
        removeItem(item, isPostEvent);
    }

    /**
     * Always posts LibraryChangedEvent, since it passes false for isPostEvent.
     */
    public final void remove(MyLibraryItem item) {
        removeItem(item, false);
    }

    /**
     * Drops a deleted item and posts the change.
     */
    public final void onItemDeleted(MyLibraryItem item) {
        removeItem(item, false);
    }

    /**
     * Posts the change once an item finished downloading.
     */
    public final void notifyItemCompleted(MyLibraryItem item) {
        EventBus.bus.post(new LibraryChangedEvent());
    }

    /**
     * The service the library's items are synced with.
     */
    public final Service currentService() {
        return app.getCurrentService();
    }
}
