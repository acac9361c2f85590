/*
 * An empty final subclass of ArticleEventAdapter; it inherits all of its behaviour unchanged.
 */
package app.articledetails;

import app.actions.ArticleEventAdapter;

public final class ActionMenuPresenter extends ArticleEventAdapter {
}
