/*
 * Adds newspapers to the user's list or removes them. setMyNewspaperByCid runs CatalogFetchTask on
 * the computation scheduler and passes its result to NewspaperLoader. setMyNewspaper runs
 * NewspaperSaveTask first and then calls the add or delete endpoint.
 */
package app.catalog3

import analytics.CompositeAnalyticsTracker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.di3.AppContext
import io.reactivex.Completable
import io.reactivex.Single

class MyNewspapersRepository {

  val sessionStore = AppContext.getInstance().getLibraryRepository()
  val appSettings: CompositeAnalyticsTracker = AppContext.getInstance().analyticsTracker

  fun setMyNewspaperByCid(service: Service?, cid: String, startProcessDownload: Boolean): Completable {
    return Single.fromCallable(CatalogFetchTask(this, cid))
      .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
      .flatMapCompletable(NewspaperLoader(this, service, startProcessDownload))
  }

  fun setMyNewspaper(service: Service?, newspaper: Publication2, add: Boolean): Completable {
    val task = ApiRequest(service, if (add) "mynewspapers/AddByCid" else "mynewspapers/DeleteMyNewspaper")

    task.addQueryParameter("cid", newspaper.cid)

    val syncNewspapers = NewspaperSaveTask(service, newspaper, this, add)

    // The request is sent only after NewspaperSaveTask completes, and it is never sent if that
    // task throws. SubscribeErrorHandler sees only request errors, and doOnError still passes each
    // error on to the subscriber.
    return Completable
      .fromCallable(syncNewspapers)
      .andThen(
        task.get()
          .ignoreElement()
          .doOnError(SubscribeErrorHandler(service, newspaper, this, add))
      )
  }
}
