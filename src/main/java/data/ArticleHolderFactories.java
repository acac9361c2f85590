package data;

/**
 * The factories of the article view holders. The app component injects them
 * (AppComponent.injectArticleHolderFactories); they take nothing from the graph.
 */
public class ArticleHolderFactories {
}
