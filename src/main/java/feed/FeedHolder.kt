/*
 * Holds the app's current feed, built on first access by FeedFactory.create from the feed
 * configuration. create picks an empty, collection, source-profile or home feed. It wraps the
 * collection and home feeds in NewOrderPresenter under a string key and attaches an
 * ArticleLanguageFilter to whichever feed it builds.
 */
package feed

import app.config.AppConfiguration
import app.di3.AppContext
import app.gallery.ServiceProvider
import media.MediaMeta
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

object FeedHolder {
	@JvmField
	var current: BaseFeed = FeedFactory.create()

	object FeedFactory {
		// Builds the feed chosen by the feed configuration and stores it in current.
		@JvmStatic
		fun create(): BaseFeed {
			val service = ServiceProvider.getService()
			val config = AppContext.instance().config()
			val context = AppContext.instance().getContext()
			val filter = ArticleLanguageFilter(context)
			val feedConfig = config.feedConfig
			// FeedType None gets an empty feed, with or without a service.
			if (feedConfig.feedType == AppConfiguration.FeedType.None) {
				current = EmptyFeed(service)
			} else
				  if (feedConfig.collectionId.isNotEmpty()) {

					val collection: Collection = Collection().also {
						it.id = feedConfig.collectionId
						it.title = feedConfig.collectionTitle
					}
					// The key embeds the collection id, so collection id 42 gives
					// "collectionz_42".
					current = NewOrderPresenter(CollectionFeed(service, feedConfig.sourceId, collection), "collectionz_${feedConfig.collectionId}")
				}
				else if (feedConfig.sourceId.isNotEmpty()) {
				current = SocialProfileFeed(service, MediaMeta(feedConfig.sourceId, null))
			} else
				current = NewOrderPresenter(FeedItem(service), "homefeed_${service?.id}")
			current.listeners.add(filter)
			return current
		}
	}
}
