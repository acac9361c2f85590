package feed

import app.gallery.ServiceProvider

/**
 * Builds the library screen's bookmarks feed for the current service: the reader's saved articles
 * in all collections (CollectionFeed), with the received pages kept under "bookmarks_<service id>".
 */
object NewOrderPresenterFactory {

	@JvmStatic
	fun create(): NewOrderPresenter {
		val service = ServiceProvider.getService()
		return NewOrderPresenter(CollectionFeed(service, null, null), "bookmarks_" + service?.id)
	}
}
