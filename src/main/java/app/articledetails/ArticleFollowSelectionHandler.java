/*
 * Handles the follow choice in a popup. It closes the popup first, then either runs the popup's
 * follow action or sends the user to the subscriptions screen.
 */
package app.articledetails;

import app.config.AppConfiguration;
import app.di3.AppContext;
import app.layout2.Article;
import app.ui.Listener;

import navigation.NavigationController;

public final class ArticleFollowSelectionHandler implements Listener.ChoiceListener {
    public final SmartPopupWindow popupWindow;
    public final Article article;

    public ArticleFollowSelectionHandler(SmartPopupWindow popupWindow, Article article) {
        this.popupWindow = popupWindow;
        this.article = article;
    }

    @Override // app.ui.Listener.ChoiceListener
    public final void onChoice(int i) {
        SmartPopupWindow smartPopupWindow = this.popupWindow;
        smartPopupWindow.dismiss();
        Article article = this.article;
        boolean missingNewspaper;
        // The newspaper counts as missing when the article, its issue or the issue's channel id is
        // null.
        if (article == null || article.issue == null || article.issue.getChannelId() == null) {
            missingNewspaper = true;
        } else {
            missingNewspaper = false;
        }
        AppConfiguration configuration = AppContext.getInstance().getConfiguration();
        // Follow runs if a newspaper is known, or the subscription mode is Free, or the popup
        // config does not require a subscription. Only when all three fail does the user go to
        // subscriptions. Example: no issue, paid mode and subscription required leads to
        // subscriptions.
        if (!missingNewspaper || configuration.subscription.mode == AppConfiguration.SubscriptionType.Free || !smartPopupWindow.config.isSubscriptionRequired()) {
            smartPopupWindow.actions.onFollow();
            return;
        }
        NavigationController navigation = AppContext.getInstance().getNavigation();
        navigation.getClass();
        NavigationController.openSubscriptions(navigation, smartPopupWindow.getActivity());
    }
}
