/*
 * Keeps one issue list per pair of service and comma-separated cid string, each held in a
 * BehaviorSubject, and one per pair of service and section in a plain map. Lists are loaded from
 * the catalog repository, and for cid keys the issue dates are then fetched and one cloned
 * publication is made per date. Later pages are appended using the end date stored for the key. A
 * request made while a load is running sets a flag, and the load runs again once it finishes.
 * Entries are pruned when service events arrive, and clear() resets every map.
 */
package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import app.account.AffiliationHolder
import app.account.Resource
import app.account.dataOrNull
import app.account.toLoading
import org.joda.time.DateTime
import app.di3.AppContext
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import bus.EventBus
import java.util.Collections
import java.util.Date
import java.util.HashMap

/**
 * A pageSize of zero or less turns paging off, and date lists are then capped at maxIssueCount;
 * the default is 31.
 */
class LatestIssuesRepository(val pageSize: Int = 31) {

  val paged: Boolean

  val disposables = io.reactivex.disposables.CompositeDisposable()

  val issueSource by lazy { AppContext.getInstance().catalogRepository }

  private val maxIssueCount = 1000

  /**
   * Holds, per key, the end date the next non-first page starts from; it is written after each
   * successful date load.
   */
  private val latestDates = HashMap<Pair<Service, String>, Date>()
  val issueSubjects = HashMap<Pair<Service, String>, io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>>>()
  /**
   * Set by getOrLoad while a load for the key is running, and read and removed when that load
   * completes.
   */
  val reloadRequested = HashMap<Pair<Service, String>, Boolean>()

  val sectionIssues = HashMap<Pair<Service, Section>, Resource<List<Newspaper>>>()
  val sectionReloadRequested = HashMap<Pair<Service, Section>, Boolean>()

  init {
    paged = pageSize > 0
    // Both subscriptions deliver on the main thread, where the maps are also updated by the load
    // callbacks.
    EventBus.instance.apply {
      disposables.add(ofType(ServiceFlagEvent::class.java)
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe { prunUnsubscribed() })
      disposables.add(ofType(ServicePair::class.java)
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe { prunUnsubscribed() })
    }
  }

  /**
   * Drops cached lists, both subjects and section results, whose service is no longer in the
   * service manager's list.
   */
  private fun prunUnsubscribed() {
    val subscribed = AppContext.getInstance().serviceManager.services
    val iter = issueSubjects.entries.iterator()
    while (iter.hasNext()) {
      val entry = iter.next()
      if (!subscribed.contains(entry.key.first)) iter.remove()
      reloadRequested.remove(entry.key)
    }
    val sectionIter = sectionIssues.entries.iterator()
    while (sectionIter.hasNext()) {
      val entry = sectionIter.next()
      if (!subscribed.contains(entry.key.first)) sectionIter.remove()
      sectionReloadRequested.remove(entry.key)
    }
  }

  fun clear() {
    reloadRequested.clear()
    issueSubjects.clear()
    latestDates.clear()
    sectionReloadRequested.clear()
    sectionIssues.clear()
    // Disposing here also ends the two EventBus subscriptions made in init, not just the running
    // loads.
    disposables.clear()
  }

  /**
   * Returns true only when a non-first load was started. A running load blocks it, and so does a
   * success whose size is not exactly pageSize; for example, 20 items with pageSize 31 means
   * nothing is left to fetch.
   */
  fun loadAllIfNeeded(key: Pair<Service, String>): Boolean {
    val subject = getSubject(key)
    val v = subject.value
    if (v is Resource.LoadingResource) return false
    if (v is Resource.SuccessResource && (v.dataOrNull()?.size ?: 0) != pageSize) return false
    val log = timber.log.Timber.Forest
    log.tag("LatestIssuesRepository")
    log.d("Loading all issues")
    loadIssues(key, {}, false)
    return true
  }

  /**
   * Starts a first-page load only if the subject holds a value that is not loading. Empty counts
   * as such a value, so a fresh key is loaded.
   */
  fun loadFirstPage(key: Pair<Service, String>, complete: ((Resource<List<Newspaper>>) -> Unit)? = null) {
    val subject = getSubject(key)
    val v = subject.value
    if (v != null && v !is Resource.LoadingResource) {
      val log = timber.log.Timber.Forest
      log.tag("LatestIssuesRepository")
      log.d("Loading first page of issues")
      loadIssues(key, {}, true)
    }

    // loadIssues pushes a loading value synchronously before this subscription is made. The
    // replayed value is therefore skipped, and complete receives the result of the new load, or of
    // one already running.
    if (complete != null) {
      val filter: (Resource<List<Newspaper>>) -> Boolean = { it !is Resource.LoadingResource }
      val holder = AffiliationHolder<io.reactivex.disposables.Disposable>()
      val observable = subject.filter { filter(it) }.take(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      val observer = io.reactivex.internal.observers.LambdaObserver<Resource<List<Newspaper>>>({ value -> if (filter(value)) complete(value) }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
      observable.subscribe(observer)
      holder.value = observer
      // take(1) can finish during subscribe, leaving the observer disposed, and it is only kept in
      // disposables when it is still live.
      if (!observer.isDisposed()) disposables.add(holder.value as io.reactivex.disposables.Disposable)
    }
  }

  /**
   * The issues of [key] as they change, starting from the current value; a first page is loaded
   * unless one is loading already.
   */
  fun load(key: Pair<Service, String>): io.reactivex.Observable<Resource<List<Newspaper>>> {
    loadFirstPage(key)
    return getSubject(key)
  }

  /**
   * Pushes a loading value at once and then resolves newspapers, then dates, off the main thread.
   * On the main thread it either replaces the list (first page) or appends to it.
   */
  private fun loadIssues(key: Pair<Service, String>, complete: (Resource<List<Newspaper>>) -> Unit, firstPage: Boolean) {
    val subject = getSubject(key)
    val v = subject.value
    val service = key.first
    subject.onNext(v.toLoading())

    val cids = key.second
    // For "a,b" the filter gets no single cid and the exclusion list [a, b]; for "a" it gets cid a
    // and an empty exclusion list.
    val cidList = if (cids.contains(',')) cids.split(',') else listOf(cids)
    val filter = NewspaperFilter(NewspaperFilter.FilterOption.All,
            title = "",
            sortType = NewspaperFilter.SortType.Date,
            cid = if (cidList.size > 1) null else cidList.first(),
            needsEdition = true,
            subscriptionExclusionList = if (cidList.size <= 1) emptyList() else cidList,
            servicesFilter = Collections.singletonList(service))
    // Emitted instead of a catalog response when the service is not queried
    val issues = arrayListOf<Newspaper>()
    // When offline, the local issues list is emitted. It is later told apart from a real catalog
    // result by identity (===), not by content.
    val newspapersSingle = io.reactivex.internal.operators.single.SingleFlatMap(io.reactivex.internal.operators.single.SingleFromCallable { service.isOffline }) { offline: Boolean ->
      if (offline) io.reactivex.Single.just(issues) else issueSource.loadNewspapers(filter)
    }
    // Offline and empty results skip the date request and carry null dates. Any other result is
    // paired with the dates fetched on the io scheduler.
    val datesSingle = io.reactivex.internal.operators.single.SingleFlatMap(newspapersSingle) { newspapers: List<Newspaper> ->
      if (newspapers === issues) io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, issues))
      else if (newspapers.size == 0) io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, emptyList()))
      else if (v != null) {
        var startDate: Date? = null
        // A first page always starts with no end date; later pages start from the date stored in
        // latestDates.
        if (!firstPage) {
          val date = latestDates[key]
          if (date != null) startDate = date
        }
        val pagingList = if (key.second.contains(',')) key.second.split(',') else listOf(key.second)
        val paging = if (pagingList.size > 1) {
          // Number of loaded issues sharing the oldest loaded issue date
          val issuesToSkip = run {
            var count = 0
            val curData = v.data
            if (!curData.isNullOrEmpty()) {
              val lastIssueDate = curData.last().issueDate
              for (loaded in curData.asReversed()) if (loaded.issueDate == lastIssueDate) count++
            }
            count
          }
          io.reactivex.internal.operators.single.SingleFromCallable { getIssueDates(key.first, pagingList, startDate, firstPage, issuesToSkip) }
        } else io.reactivex.internal.operators.single.SingleFromCallable { getIssueDates(key.first, pagingList, startDate, firstPage) }
        io.reactivex.internal.operators.single.SingleMap(paging.subscribeOn(io.reactivex.schedulers.Schedulers.io())) { dates: List<IssueDateInfo> -> Pair<List<IssueDateInfo>?, List<Newspaper>>(dates, newspapers) }
      } else null
    }
    val single = datesSingle.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Pair<List<IssueDateInfo>?, List<Newspaper>>>({ result ->
      val reload = reloadRequested[key] ?: false
      val l = result.first
      val il = result.second
      if (l != null && il !== issues) {
        // When paged, every returned date is used; when not, at most 1000.
        val max = if (paged) l.size else minOf(maxIssueCount, l.size)
        val issue = il.firstOrNull()
        val resource =
                if (max > 0 && issue != null) {
                  val multiple = key.second.contains(',')

                  var latestDate = l.lastOrNull()?.date
                  if (latestDate != null) {
                    // For a single cid, the stored end date is moved back one day on the date's
                    // own chronology, so the next page starts before the day just loaded. For
                    // example, day D becomes day D−1.
                    if (!multiple) {
                      val datetime = DateTime(latestDate)
                      val shifted = datetime.chronology.days().add(datetime.millis, -1)
                      val floor = if (shifted != datetime.millis) DateTime(shifted, datetime.chronology) else datetime
                      latestDate = Date(floor.millis)
                    }
                    latestDates[key] = latestDate
                  }
                  val list = arrayListOf<Newspaper>()
                  for (i in 0 until max) {
                    val info = l[i]
                    // With several cids each date is matched to its publication by cid, and dates
                    // with no match are dropped. With one cid, the first newspaper is cloned for
                    // every date.
                    val publication = if (multiple) il.firstOrNull { it.cid == info.cid }
                    else issue
                    if (publication != null) {
                      val parentPublication: Newspaper? = publication.parent
                      if (parentPublication != null && i == 0) {
                        // Clearing parent on the shared publication means later clones of it in
                        // this loop do not carry it again.
                        list.add(parentPublication.clone() as Newspaper)
                        // the parent is attached to the first issue only
                        publication.parent = null
                      }
                      list.add((publication.clone() as Newspaper).apply {
                        issueDate = info.date
                        issueVersion = info.version
                        expungeVersion = info.expungeId
                      })
                    }
                  }
                  Resource.SuccessResource<List<Newspaper>>(list, false)
                } else Resource.SuccessResource<List<Newspaper>>(emptyList(), false)
        if (firstPage) subject.onNext(resource)
        else {
          // Appends to whatever data the subject holds now. The second argument is true only when
          // this page brought exactly pageSize items.
          val base = subject.value.dataOrNull()
          val list = ArrayList<Newspaper>()
          list.addAll(base ?: emptyList())
          list.addAll(resource.data)
          subject.onNext(Resource.SuccessResource<List<Newspaper>>(list, !firstPage && resource.data.size == pageSize && !resource.data.isNullOrEmpty()))
        }
        complete(resource)
      } else if (firstPage) {
        subject.onNext(Resource.Empty(false))
        complete(Resource.Empty(false))
      } else if (v != null) {
        subject.onNext(v)
      }
      if (reload) {
        reloadRequested.remove(key)
        loadIssues(key, complete, true)
      }
    }, { _: Throwable ->
      val load = if (v != null) Resource.error(v, "", true) else null
      if (load != null) {
        if (v == null || v.data == null) subject.onNext(load) else subject.onNext(v)
        complete(load)
      }
    })
    // Kept in disposables so clear() cancels the request, and removed in doFinally once the Single
    // ends.
    disposables.add(observer)
    single.doFinally { disposables.delete(observer) }.subscribe(observer)
  }

  /**
   * Returns the value at the time of the call. For a fresh or Empty key this is the loading value
   * that loadIssues has just pushed.
   */
  fun getOrLoad(key: Pair<Service, String>, loadCallback: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
    val subject = getSubject(key)
    var v = subject.value
    if (v is Resource.LoadingResource) {
      reloadRequested[key] = true
    } else if (v == null || v is Resource.Empty) {
      loadIssues(key, loadCallback, true)
      v = subject.value
    }
    return v
  }

  /**
   * Works like getOrLoad, but without subjects or paging. It stores the Resource straight in
   * sectionIssues, and a load sets a loading entry right away.
   */
  fun getSectionIssues(key: Pair<Service, Section>, loadCompletion: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
    var v = sectionIssues[key]
    if (v is Resource.LoadingResource) {
      sectionReloadRequested[key] = true
    } else if (v == null || v is Resource.Empty) {
      val previous = sectionIssues[key] ?: Resource.Empty<List<Newspaper>>(false)
      val service = key.first
      sectionIssues[key] = previous.toLoadingResource()

      val sortType = toNewspaperFilterSortType(key.second.sort)
      // Any cid filter other than All asks the catalog to fill out date gaps.
      val filtered = key.second.cidFilter !is CidFilter.All

      val filter = NewspaperFilter(NewspaperFilter.FilterOption.All,
              title = "",
              sortType = sortType,
              fillOutDateGaps = filtered,
              servicesFilter = Collections.singletonList(service))
      val list = arrayListOf<Newspaper>()
      val single = io.reactivex.internal.operators.single.SingleFlatMap(io.reactivex.internal.operators.single.SingleFromCallable { service.isOffline }) { offline: Boolean ->
        if (offline) io.reactivex.Single.just(list) else issueSource.loadNewspapers(filter)
      }.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<Newspaper>>({ newspapers ->
        val resource = if (newspapers === list) previous else Resource.SuccessResource<List<Newspaper>>(newspapers, false)
        sectionIssues[key] = resource
        loadCompletion(resource)
        // A reload flagged during the load drops the stored result, so the recursive call sees
        // null and starts a fresh load.
        if (sectionReloadRequested.remove(key) == true) {
          sectionIssues.remove(key)
          getSectionIssues(key, loadCompletion)
        }
      }, { _: Throwable ->
        val error = Resource.error(previous, "", true)
        sectionIssues[key] = error
        loadCompletion(error)
      })
      disposables.add(observer)
      single.doFinally { disposables.delete(observer) }.subscribe(observer)
      v = sectionIssues[key]
    }
    return v
  }

  fun getSubject(key: Pair<Service, String>): io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>> {
    // New subjects start with Empty, so a first read of a key never gives null.
    return issueSubjects.getOrPut(key) { io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Newspaper>>>(Resource.Empty()) }
  }

  /**
   * The issue dates of [cids] on [service], oldest last, none after [endDate]. With [limited] a
   * page of [pageSize] dates is asked for; several cids are asked for in one request, which skips
   * the first [offset] issues (those already loaded on the oldest date).
   */
  fun getIssueDates(service: Service, cids: List<String>, endDate: Date?, limited: Boolean, offset: Int = 0): List<IssueDateInfo> {
    val end = kotlin.jvm.internal.Ref.ObjectRef<Date?>().also { it.element = endDate }
    // The key joins the cids with commas, so ["a","b"] becomes "a,b", the same form as the keys
    // used by loadIssues.
    val key = Pair(service, cids.joinToString(","))
    return if (cids.size > 1) {
      MultipleIssueDatesCall(cids, end, limited, this, offset, key).call()
    } else {
      IssueDatesCall(cids, key, limited, this, end).call()
    }
  }
}
