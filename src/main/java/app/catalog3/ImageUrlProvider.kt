package app.catalog3

import cache.CacheableNetworkTask
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import app.gallery.ServiceProvider

/**
 * Provides image urls of a service.
 */
object ImageUrlProvider {

  // starts with an empty url
  @JvmField
  val imageUrlsSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
  /** The image base url: the current one, then each new one that is picked. */
  @JvmStatic
  fun observeImageUrl(): io.reactivex.Observable<String> = imageUrlsSubject

  @JvmField
  val imageHost: List<String> = listOf("https://cdn-img.newsapp.example/display/docserver/getimage.aspx")

  /**
   * The default host list replaces any error before caching; a random url is then picked and
   * published.
   */
  @JvmStatic
  fun getThumbnails(service: Service?): Single<String> =
    Single.fromCallable(ThumbnailUrlsTask(service))
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .onErrorReturnItem(ArrayList(imageHost))
      .compose(CacheableNetworkTask.cached("${service?.getBaseUrl()}/getThumbnailUrls"))
      .map(RandomStringPicker::invoke)


  /** Returns the image urls of the service, falling back to a default base url */
  fun getPageImages(service: Service?): Single<String> =
    Single.fromCallable(ImagesUrlCallable(service))
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .onErrorReturnItem("https://cdn-res.newsapp.example/res/en-us/g3/t259784075/images/")
      .compose(CacheableNetworkTask.cached("${service?.getBaseUrl()}/getImagesUrls"))

  /**
   * Loads the client configuration
   *
   * @return client configuration json
   */
  fun getClientConfig(): Single<JsonElement> =
    ApiRequest(ServiceProvider.getService(), CLIENT_CONFIG_PATH)
      .get()
      .compose(CacheableNetworkTask.cached(CLIENT_CONFIG_PATH))
}

private const val CLIENT_CONFIG_PATH = "v1/clientconfig"
