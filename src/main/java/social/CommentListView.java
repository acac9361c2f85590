package social;

/**
 * The list of an article's comments. The app component injects it
 * (AppComponent.injectCommentListView); it takes nothing from the graph.
 */
public class CommentListView {
}
