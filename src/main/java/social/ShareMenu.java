package social;

/**
 * The article's share menu. The app component injects it (AppComponent.injectShareMenu); it takes
 * nothing from the graph.
 */
public class ShareMenu {
}
