/*
 * Tracks the download state of one catalog item and publishes it through a BehaviorSubject. The
 * first value comes from a repository lookup in currentState. Later, bus events for matching items
 * are mapped through stateOf, and library change events repeat the lookup. Every subscription goes
 * into the caller's CompositeDisposable, so disposing it stops the updates.
 */
package app.catalog.item

import android.app.Activity
import android.view.View
import app.account.NewspaperItem
import app.di3.AppContext
import event.Event
import library.MyLibraryCatalog
import app.library.MyLibraryItem
import books.Book
import catalog4.NewspaperCatalog
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.disposables.CompositeDisposable
import bus.EventBus
import mylibrary.document.MyLibraryDocumentItem as LocalIssue
import mylibrary.book.MyLibraryBookItem
import io.reactivex.subjects.BehaviorSubject

class NewspaperDownloadViewModel(
    val newspaper: NewspaperItem,
    subscription: CompositeDisposable,
    private val downloadChecker: NewspaperCatalog?,
    val onClick: (Activity, View, State) -> Unit
) {
    /**
     * Only stateOf writes this, and only for downloading items, so it keeps the last percent after
     * a download ends.
     */
    var progress = 0
    /**
     * Declared after progress so that stateOf, run here, writes an already initialised field. New
     * subscribers receive the latest state at once.
     */
    val stateRelay = BehaviorSubject.createDefault(
        currentState()
    )

    init {
        // Local issues and library books are matched by cid only, everything else also by issue date
        subscription.add(EventBus.observe(Event::class.java)
            .filter { evt ->
                val item = evt.item
                if (item !is LocalIssue && item !is MyLibraryBookItem) {
                    item.cid == newspaper.cid && evt.item.issueDate == newspaper.issueDate
                } else {
                    item.cid == newspaper.cid
                }
            }
            .subscribe { evt -> stateRelay.onNext(stateOf(evt.item)) })

        subscription.add(EventBus.observe(Event::class.java)
            .filter { evt ->
                val item = evt.item
                if (item !is LocalIssue && item !is MyLibraryBookItem) {
                    item.cid == newspaper.cid && evt.item.issueDate == newspaper.issueDate
                } else {
                    item.cid == newspaper.cid
                }
            }
            .subscribe { evt -> stateRelay.onNext(stateOf(evt.item)) })

        // Re-reads the repository on any library change, whatever item changed.
        subscription.add(EventBus.observe(MyLibraryCatalog.LibraryChangedEvent::class.java)
            .subscribe { stateRelay.onNext(currentState()) })
    }

    /**
     * A null item, such as a failed lookup, yields Stopped and no sample flag.
     */
    fun stateOf(item: MyLibraryItem?): State {
        if (item == null) {
            return State(item, NewspaperDownloadProgress.Status.Stopped, false)
        }

        // The first matching branch wins. For example, an item that is both errored and complete
        // reports Error.
        return when {
            item.hasError -> State(item, NewspaperDownloadProgress.Status.Error, false)
            item.isComplete() -> State(item, NewspaperDownloadProgress.Status.Ready, item.isSample)
            item.isStopped -> State(item, NewspaperDownloadProgress.Status.Stopped, item.isSample)
            item.isDownloading() -> {
                progress = item.getProgressPercent()
                State(item, NewspaperDownloadProgress.Status.Downloading, item.isSample)
            }
            // With a null downloadChecker, the book test is false.
            item.hasPendingState() || item.isIncomplete() || (item is MyLibraryBookItem && downloadChecker?.isDownloaded(item) == true) -> {
                State(item, NewspaperDownloadProgress.Status.Cloud, item.isSample)
            }
            else -> State(item, NewspaperDownloadProgress.Status.Stopped, item.isSample)
        }
    }

    /**
     * Chooses the repository lookup by the kind of item: the issue id for local issues and library
     * books, a built id for documents and books, and otherwise the cid plus the issue date.
     */
    fun currentState(): State {
        val item = newspaper
        return when {
            item is LocalIssue -> stateOf(AppContext.instance().myLibraryRepository().findByIssueId(item.issueId))
            // Documents are stored under "doc_id_" plus the cid, e.g. cid 42 gives
            // "doc_id_42".
            item is Publication2 && item.publicationType == Publication2.PublicationType.Document -> stateOf(
                AppContext.instance().myLibraryRepository().findByIssueId(
                    if (item.publicationType == Publication2.PublicationType.Document) {
                        "doc_id_" + item.cid
                    } else {
                        null
                    }
                )
            )
            item is MyLibraryBookItem -> stateOf(AppContext.instance().myLibraryRepository().findByIssueId(item.issueId))
            // Books are stored under "book_id_" plus the cid, e.g. cid 7 gives "book_id_7".
            item is Book -> stateOf(AppContext.instance().myLibraryRepository().findByIssueId("book_id_" + item.cid))
            else -> stateOf(AppContext.instance().myLibraryRepository().findByCidAndDate(item.cid, item.issueDate))
        }
    }

    /**
     * Snapshot emitted by stateRelay and passed to onClick. The item is null when no library entry
     * was found.
     */
    data class State(
        val item: MyLibraryItem?,
        val status: NewspaperDownloadProgress.Status,
        val isSample: Boolean
    )
}
