package app.articledetails;

import app.layout2.Article;
import app.popup.Listener;

public final class ArticleActionSelectionHandler implements Listener.ItemClickListener {
    public final SmartPopupWindow popupWindow;
    public final Article article;

    public ArticleActionSelectionHandler(SmartPopupWindow popupWindow, Article article) {
        this.popupWindow = popupWindow;
        this.article = article;
    }

    @Override // app.popup.Listener.ItemClickListener
    public final void onItemClick(int i) {
        SmartPopupWindow smartPopupWindow = this.popupWindow;
        // Any item, whatever its index, dismisses the popup and then triggers onArticleAction.
        smartPopupWindow.dismiss();
        smartPopupWindow.actions.onArticleAction(this.article);
    }
}
