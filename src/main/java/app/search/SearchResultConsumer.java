/*
 * Receives the publication loaded after a catalog row tap and navigates. A publication with no
 * supplements opens its issue directly. One with supplements opens a search screen seeded with the
 * tapped item's title and cid. An empty Optional ends the tap without any navigation.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import app.account.Optional;
import app.di3.AppContext;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.fragment.BaseFragment;
import java.text.SimpleDateFormat;
import java.util.Locale;
import navigation.NavigationController;
import io.reactivex.functions.Consumer;

public final class SearchResultConsumer implements Consumer
{
    public final Publication2 catalogItem;
    public final SearchAdapter owner;

    public SearchResultConsumer(SearchAdapter owner, Publication2 catalogItem)
    {
        this.owner = owner;
        this.catalogItem = catalogItem;
    }

    @Override
    public final void accept(Object maybePublication)
    {
        Optional optional = (Optional)maybePublication;
        SearchAdapter adapter = owner;

        Publication2 supplement = (Publication2)optional.value;
        if (supplement == null)
            return;

        int supplementCount = supplement.supplementCount;
        View view = adapter.searchView;
        // A count of 0 opens the issue and 3 opens the search screen. Negative counts also take
        // the issue branch.
        if (supplementCount <= 0)
        {
            // issueDate must be non-null here, because SimpleDateFormat.format throws on null.
            // Locale.US keeps the yyyyMMdd digits in ASCII whatever the device locale.
            String issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(supplement.issueDate);
            AppContext.getInstance().getNavigationController().openIssue(NavigationController.ActivityResolver.findHostActivity(view.getContext()), supplement.cid, null, issueDate, 511);
        }
        else
        {
            // The Intent only collects extras. It is never started, and its Bundle is handed to
            // createSearchFragment.
            Intent intent = new Intent();
            Publication2 item = catalogItem;
            // Title and cid come from the tapped catalogItem, not from the loaded supplement.
            intent.putExtra("search_text", item.title);
            intent.putExtra("issue_cid", item.cid);
            intent.putExtra("requestForResult", 511);
            NavigationController navigationController = AppContext.getInstance().getNavigationController();
            Context context = view.getContext();

            RouterFragment fragment1 = NavigationController.ActivityResolver.findRouterFragment(context);

            Bundle extras = intent.getExtras();
            BaseFragment fragment2 = navigationController.fragmentFactory.createSearchFragment(extras);

            // When no RouterFragment is found for the context, the search fragment is created but
            // not shown.
            if (fragment1 != null)
                fragment1.showFragment(fragment2);
        }
    }
}
