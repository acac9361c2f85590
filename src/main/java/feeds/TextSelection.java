package feeds;

/**
 * A text selection in an article. The app component injects it (AppComponent.injectTextSelection);
 * it takes nothing from the graph.
 */
public class TextSelection {
}
