package app.feed;

/**
 * One entry of an article feed: type selects the view that shows it, itemId is its stable list
 * id and token the position token the server gave it, if any.
 */
public interface ArticleItem {

    String getToken();

    long getItemId();

    int getType();
}
