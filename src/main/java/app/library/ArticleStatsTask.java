/*
 * Runs as an RxJava Action over one library item, in one of two modes fixed at construction. In
 * offline mode it reads the stored offline actions of type 4 for the item's service. It counts
 * them per article id and writes each count onto the matching article of the item's issue layout.
 * Otherwise it collects the page numbers of the given pages, in order, and asks the item to load
 * the articles on those pages.
 */
package app.library;

import android.database.Cursor;

import app.sqlite.Database;
import app.di3.AppContext;
import app.json.JsonUtils;
import app.layout2.Article;
import app.layout2.Page;
import app.offline.OfflineActions;
import app.offline.request.BaseAction;
import app.offline.request.PlaceholderRequest;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ArticleStatsTask implements io.reactivex.functions.Action {

    public final MyLibraryItem item;
    public final boolean offline;
    /**
     * Only the non-offline branch reads this list, and it casts each element to Page there.
     */
    public final List pages;

    public ArticleStatsTask(MyLibraryItem pItem,boolean pOffline,ArrayList pPages)
    {
        item = pItem;
        offline = pOffline;
        pages = pPages;
    }

    @Override
    public void run() {

        MyLibraryItem item = this.item;
        if (offline) {
            Service service = AppContext.getInstance().getServiceManager().getService(item.serviceName);
            // A missing or disabled service skips the whole count, so existing pendingActionCount
            // values are left as they were.
            if (service != null && !service.disabled) {
                Cursor cursor = Database.query("select * from offline_actions where service_id=? and action_type=?",
                        new String[]{String.valueOf(service.id), String.valueOf(4)});
                ArrayList list = new ArrayList<>();
                // A null cursor leaves the list empty, and then no article is touched.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(OfflineActions.fromCursor(4, cursor));
                    }
                    cursor.close();
                }

                // Count the pending actions per article.
                HashMap<String, Integer> counts = new HashMap<>();
                for (BaseAction request : (ArrayList<BaseAction>) list) {
                    // Every row is cast to PlaceholderRequest, so a row built as another action
                    // type throws ClassCastException and ends run().
                    BaseAction placeholder = (PlaceholderRequest) request;
                    // An action whose payload has no article_id is counted under the default id
                    // passed here.
                    String articleId = JsonUtils.getString(placeholder.payload, "article_id", "");
                    if (counts.containsKey(articleId)) {
                        counts.put(articleId, counts.get(articleId).intValue() + 1);
                        continue;
                    }
                    counts.put(articleId, 1);
                }
                // Example: two actions for article A and one for article B give counts {A=2, B=1},
                // and A's pendingActionCount becomes 2.
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    // Ids not found in the layout are skipped, and articles with no pending
                    // actions are not reset to zero.
                    Article article = item.issueLayout.findArticle(entry.getKey());
                    if (article != null) {
                        article.pendingActionCount = entry.getValue();
                    }
                }
            }
        } else {
            ArrayList<Integer> numbers = new ArrayList<>();
            for (Page page : (List<Page>) pages) {
                numbers.add(Integer.valueOf(page.pageNumber));
            }
            // loadArticles takes a primitive array, and page order is kept: pages 1, 3, 4 give [1, 3,
            // 4].
            int[] pageNumbers = new int[numbers.size()];
            for (int i = 0; i < numbers.size(); i++) {
                pageNumbers[i] = numbers.get(i);
            }
            item.loadArticles(pageNumbers);
        }

    }
}
