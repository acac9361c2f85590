/*
 * Base for article feeds that keep raw feed items in data and parsed articles in articles.
 * Subclasses supply fetchData, hasMore, reset and getSourceName. load passes fetched pages through
 * FeedDataAdder, MultiFunctionAdapter and ArticleAdder. prepareItems and parseResponse find
 * article ids whose content is missing and fetch them by id through fetchByIds. Edits to articles
 * in addArticle and removeArticle call notifyChanged, which sends the presenter a copy of the
 * list.
 */
package feed

import app.account.NetworkUtils
import app.books.MultiFunctionAdapter
import app.catalog3.ArticleRepository
import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.feed.FeedItemFactory
import app.feed.PageSetModel
import app.layout2.Article
import app.layout2.IssueSummary
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.articles.ArticleEvent
import com.evsanor.pressreader.android.flow.articles.ArticlePresenter
import app.json.JsonUtils
import logging.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleMap

abstract class BaseFeed(@JvmField var service: Service?) {
	@JvmField
	var data = mutableListOf<ArticleItem>()
	@JvmField
	var articles = mutableListOf<Article>()
	/**
	 * Sent as the "language" parameter on every fetchByIds call, even when it is null.
	 */
	var language: String? = null
	/**
	 * Run in insertion order on each article in prepareItems, before its links are checked.
	 */
	val listeners = ArrayList<ArticleListener>()

	/** The app's article store, which also builds stand-ins for articles that failed to parse. */
	val articleRepository: ArticleRepository
		get() = app.di3.AppContext.getInstance().articleRepository.get()

	abstract fun reset()
	open fun getQueryParams(): HashMap<String, String?> = hashMapOf()
	abstract fun fetchData(): Observable<List<ArticleItem>>

	abstract fun hasMore(): Boolean
	abstract fun getSourceName(): String

	open fun onAttached() {
	}

	/**
	 * Titles act as the identity, so a second article with an existing title is refused and
	 * returns false with no notification. New articles go to the front, so the newest comes first.
	 */
	fun addArticle(article: Article): Boolean {
		for (a in articles) {
			if (a.getTitle() == article?.getTitle())
				return false
		}
		articles.add(0, article)
		notifyChanged()
		return true
	}

	/**
	 * Appends without the title check that addArticle does, so duplicates can reach data.
	 */
	open fun addItems(list: List<ArticleItem>) {
		data.addAll(list)
	}

	/**
	 * Every entry whose title matches is swapped in both lists. Matching feed items get a fresh
	 * ArticleFeedItem wrapper, and items that are not articles stay as they are.
	 */
	open fun replaceArticle(article: Article) {
		articles.replaceAll({ if (it?.title == article?.title) article else it })
		data.replaceAll({
			if (it is ArticleFeedItem && (it as ArticleFeedItem?)!!.article?.title == article?.title)
				ArticleFeedItem(article)
			else it
		})
	}

	/**
	 * Called by notifyPage with the page array, page number and limit.
	 */
	var loadCallback: Function3<JsonArray, Int?, Int?, kotlin.Unit?>? = null

	open fun getArticles(): List<Article?> {
		return articles
	}

	open fun getData(): List<ArticleItem> {
		return data
	}

	var listener: FeedListener? = null

	open fun prepareItems(list: List<ArticleItem>): Observable<List<ArticleItem>> {
		// Ids of linked items whose articles are not loaded yet
		val mediaIds = HashSet<String?>()
		for (item in list) {
			if (item is ArticleFeedItem) {
				val articleItem: ArticleFeedItem = item
				val article = articleItem.article
				// Listeners can change the article, for example its author, before its feed items
				// are compared with its links.
				for (articleListener in listeners) {
					articleListener.apply(article)
				}
				val items = article.links
				if (items != null) {
					// A feed item counts as loaded when some link's fallbackTitle equals its
					// articleId. Articles with null links add nothing.
					for (summary in article.feedItems as List<IssueSummary>) {
						var found = false
						for (issueSummary in items as List<Article>) {
							if (summary.articleId == issueSummary.fallbackTitle) {
								found = true
								break
							}
						}
						if (!found)
							mediaIds.add(summary.articleId)
					}
				}
			}
		}
		// With no missing ids, or an unstable network, the list passes through untouched and
		// nothing is fetched.
		return if (mediaIds.isNotEmpty() && NetworkUtils.isNetworkStateStable())
			SingleMap(fetchByIds(mediaIds, getQueryParams()), RelatedArticlesMerger(this, list))
				.toObservable() as Observable<List<ArticleItem>>
		else
			Observable.just(list)
	}

	fun load(): ObservableMap<*, *> =
		ObservableMap(
			ObservableMap(fetchData(), FeedDataAdder(this))
				.flatMap(MultiFunctionAdapter(5, this) as io.reactivex.functions.Function<Any?, Observable<List<ArticleItem>>>),
			ArticleAdder(this, true)
		)

	/**
	 * Keeps a received page of raw items (direction 1 after the kept ones, otherwise before;
	 * cacheType 0 the feed, 1 its related stories). Feeds without a cache keep nothing.
	 */
	open fun storeResponse(array: JsonArray, direction: Int, cacheType: Int) {
	}

	/**
	 * An exception from the callback is logged and swallowed, so a faulty callback cannot break
	 * paging.
	 */
	open fun notifyPage(array: JsonArray, page: Int, limit: Int) {
		if (this.loadCallback != null) {
			try {
				loadCallback!!.apply(array, page, limit)
			} catch (e: Exception) {
				Logger.log(e)
			}
		}
	}

	fun fetchByIds(
		mediaIds: HashSet<String?>,
		params: HashMap<String, String?>
	): Single<Any> {
		// This writes into the caller's map, so the caller's params keep the language value
		// afterward.
		params["language"] = language
		return ArticleRepository.fetchItems(service, mediaIds, getSourceName(), params)
	}

	/**
	 * Both capitalised and lowercase keys are accepted, and the capitalised one wins. Example: for
	 * entries a (Type 1, no Data), b (Type 1, with Data) and c (Type 2), only a is fetched.
	 */
	open fun parseResponse(
		arr: JsonArray,
		params: HashMap<String, String?>
	): SingleMap<*, *> {
		val mediaIds = HashSet<String?>()
		for (item in arr) {
			val obj = item.asJsonObject
			val mediaId = obj.get(if (obj.has("Id")) "Id" else "id").asString
			val type = obj.get(if (obj.has("Type")) "Type" else "type").asInt
			val articleData = JsonUtils.getFirstObject(obj, "Data", "data")
			if (type == 1 && articleData == null) {
				mediaIds.add(mediaId)
			}
		}
		// When every entry already has its data, the array goes to CacheWriter with no network
		// call.
		val bound = if (mediaIds.size == 0) SingleFromCallable(CacheWriter(this, arr)) else
			SingleMap(
				fetchByIds(mediaIds, params)
					.subscribeOn(io.reactivex.schedulers.Schedulers.computation()),
				ArticleDataJoiner(this, arr)
			)
		return SingleMap(bound, ArticleListMapper(FeedItemFactory))
	}

	/**
	 * mediaId is matched against article titles and page-set ids. The loop stops at the first
	 * removal, so later duplicates stay and iteration never continues over the changed list.
	 */
	fun removeArticle(mediaId: String?) {
		for ((idx, item) in data.withIndex()) {
			if (item is ArticleFeedItem) {
				val article = item.article
				if (mediaId == article.getTitle()) {
					articles.remove(article)
					notifyChanged()
					data.removeAt(idx)
					break
				}
			}
			if (item is PageSetModel && item.pageSet.id == mediaId) {
				data.removeAt(idx)
				break
			}
		}
	}

	open fun setService(service: Service?) {
		this.service = service
	}

	interface FeedListener

	/**
	 * The listener must be a PresenterFeedListener, or the cast fails. The copy keeps later edits
	 * to articles out of the sent event.
	 */
	fun notifyChanged() {
		if (listener != null) {
			val list = ArrayList(articles)
			val presenter = (listener as PresenterFeedListener).presenter
			val event = ArticleEvent.ArticleLoaded(list)
			presenter.send(event)
		}
	}

}
