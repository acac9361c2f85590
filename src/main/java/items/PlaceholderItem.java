package items;

import app.feed.items.EndOfFeedItem;

/**
 * The end marker of a monitor feed, put in place of a page when the server sent an empty one.
 */
public final class PlaceholderItem extends EndOfFeedItem {
}
