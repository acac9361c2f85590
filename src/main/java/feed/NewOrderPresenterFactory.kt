package feed

import app.gallery.ServiceProvider

/**
 * Builds the library screen's bookmarks feed for the current service: the articles it is handed
 * (LoadedFeed), with the received pages kept under "bookmarks_<service id>".
 */
object NewOrderPresenterFactory {

	@JvmStatic
	fun create(): NewOrderPresenter {
		val service = ServiceProvider.getService()
		return NewOrderPresenter(LoadedFeed(service), "bookmarks_" + service?.id)
	}
}
