package app.layout2;

/**
 * Declares a MediaItem subtype with no members of its own.
 */
public class ArticleWrapper extends MediaItem {
}
