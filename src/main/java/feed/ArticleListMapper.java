/*
 * Serves three callbacks around one target object. As an Rx function it turns a JSON array of
 * blocks into feed items with FeedItemFactory, keeping only blocks that parse to a non-null item.
 * As a launcher ready listener it treats the target as ArticleLaunchParams and either opens the
 * issue after a wifi confirmation or loads it directly. As an order helper callback it forwards to
 * that same listener method. The listener paths cast the target, so it must be an
 * ArticleLaunchParams there.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.feed.ArticleItem;
import app.feed.FeedItemFactory;
import app.bookopen.ArticleLaunchParams;
import app.bookopen.RefreshAndOpenTask;
import app.account.OrderHelper;
import util.ArticleLauncher;

public final class ArticleListMapper implements io.reactivex.functions.Function, ArticleLauncher.ReadyListener,
        OrderHelper.ResultCallback {
    public final Object target;

    public ArticleListMapper(Object obj) {
        this.target = obj;
    }

    @Override
    public Object apply(Object obj) {
        JsonArray jsonArray = (JsonArray) obj;
        List arrayList = new ArrayList(jsonArray.size());
        Iterator it = jsonArray.iterator();
        while (it.hasNext()) {
            // Every element is copied into a list first and converted afterwards. getAsJsonObject
            // runs outside the try, so an element that is not a JSON object ends the whole mapping
            // with an error.
            arrayList.add((JsonElement) it.next());
        }
        List arrayList2 = new ArrayList(jsonArray.size());
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            JsonObject asJsonObject = ((JsonElement) it2.next()).getAsJsonObject();
            try {
                ArticleItem item = FeedItemFactory.parseBlock(asJsonObject, false);
                if (item != null) {
                    arrayList2.add(item);
                }
            } catch (Throwable th) {
                timber.log.Timber.Forest forest = timber.log.Timber.Forest;
                forest.tag("DataProvider");
                forest.e(th);
            }
        }
        return arrayList2;
    }

    @Override
    public void onReady(boolean z) {
        ArticleLaunchParams articleLaunchParams = (ArticleLaunchParams) this.target;
        // True runs RefreshAndOpenTask (after the wifi confirmation) on the issue found by cid and
        // date. False hands the result on at once through loadIssue.
        if (z) {
            articleLaunchParams.getActivity().runAfterWifiConfirm(new RefreshAndOpenTask(articleLaunchParams, z), articleLaunchParams.getCatalogProvider().get().findByCidAndDate(articleLaunchParams.getNewspaperCode(), articleLaunchParams.getIssueDate()));
        } else {
            articleLaunchParams.loadIssue(articleLaunchParams.getActivity(), articleLaunchParams.getLastCallback(), z, false, articleLaunchParams.getOrderHelper().state);
        }
    }

    /** The order helper's result: a finished order is handled as the launcher's ready signal. */
    @Override
    public void onResult(boolean success) {
        onReady(success);
    }
}
