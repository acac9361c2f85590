/*
 * One class with two unrelated roles, chosen by how its two Object fields are cast. As an RxJava
 * Consumer, view is a VoteWidget and article an Article, and accept applies vote counts from an
 * ArticleEvent. As a ChoiceListener, view is a NewspaperView and article a ThemedPopupMenu, and
 * onChoice toggles the article view mode and rebuilds the view. An instance works only in the role
 * matching what it was built with.
 */
package app.reading.helpers;

import com.evsanor.pressreader.android.NewspaperView;

import app.config.AppSettings;
import app.ui.Listener;
import app.layout2.Article;
import app.layout2.Page;
import app.library.MyLibraryItem;
import app.ui.ThemedPopupMenu;
import app.pageslider.thumbs.PreferenceWriter;
import app.reading.helpers.ArticleEvent;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class NewspaperRecreator implements Consumer, Listener.ChoiceListener {
    public final Object view;
    public final Object article;

    public NewspaperRecreator(Object view, Object article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public final void accept(Object articleEvent) {
        ArticleEvent event = (ArticleEvent) articleEvent;
        VoteWidget widget = (VoteWidget) view;
        Article current = (Article) article;
        // Events for other articles are ignored; the match is between the event key and the
        // article's root title.
        if (current.getRootTitle().equals(event.articleKey)) {
            int[] votes = event.votes;
            // The votes array must have at least three entries; they are passed to setPageSize in
            // their array order.
            current.setPageSize(votes[0], votes[1], votes[2]);
            widget.updateVoteViews();
        }
    }

    @Override
    public final void onChoice(int which) {
        ThemedPopupMenu menu = (ThemedPopupMenu) article;
        NewspaperView newspaperView = (NewspaperView) view;
        newspaperView.dismissPopup(menu);
        AppSettings settings = newspaperView.settings;
        // Flips the stored new-article-view setting, so each choice toggles the mode.
        boolean newArticleView = !settings.isNewArticleView();
        PreferenceWriter.setPreference(settings.mainPrefs, "new_article_view", newArticleView);

        // Keep the current article only if it is on the page being shown
        Article current = newspaperView.getCurrentArticle();
        Page page;
        // The current article counts only if its thumbnail page is the issue's current page; for
        // example, an article on page 4 while page 5 is shown is dropped.
        if (current == null || (page = current.thumbnail) == null || page.pageNumber != newspaperView.issueItem.currentPage) {
            current = null;
        }
        if (current == null) {
            MyLibraryItem item = newspaperView.issueItem;
            List<Article> articles = item.issueLayout.getPage(item.currentPage).areas;
            // Fallback: the first article area of the current page, if that page has any.
            if (articles != null && !articles.isEmpty()) {
                current = articles.get(0);
            }
        }
        if (current != null) {
            // Stored in a static field so it still holds after recreate; when no article is found
            // the previous value stays as it was.
            NewspaperView.pendingArticleId = current.getArticleId();
        }
        newspaperView.recreate();
    }

}
