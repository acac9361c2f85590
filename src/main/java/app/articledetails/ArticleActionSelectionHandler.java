/*
 * Reacts to a choice in a popup menu by closing the SmartPopupWindow and then handing the stored
 * article to the popup's action handler.
 */
package app.articledetails;

import app.layout2.Article;
import app.ui.Listener;

public final class ArticleActionSelectionHandler implements Listener.ChoiceListener {
    public final SmartPopupWindow popupWindow;
    public final Article article;

    public ArticleActionSelectionHandler(SmartPopupWindow popupWindow, Article article) {
        this.popupWindow = popupWindow;
        this.article = article;
    }

    /**
     * The chosen index is not read, so every choice leads to the same action.
     */
    @Override // app.ui.Listener.ChoiceListener
    public final void onChoice(int i) {
        SmartPopupWindow smartPopupWindow = this.popupWindow;
        smartPopupWindow.dismiss();
        smartPopupWindow.actions.onArticleAction(this.article);
    }
}
