/*
 * Runnable whose action is chosen by kind. Kind 0 handles a deferred query-text change for a
 * SearchView.QueryTextWatcher target. Any other kind treats the target as a Context and writes an
 * install profile through ProfileInstaller.
 */
package app.search;

import android.content.Context;
import android.text.TextUtils;
import androidx.profileinstaller.ProfileInstaller;
import com.evsanor.pressreader.android.search.SearchView;

public final class TaskRunnable implements Runnable
{
    public final Object target;
    public final int kind;

    public TaskRunnable(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                // deferred text change: report an emptied query to the listener
                SearchView.QueryTextWatcher watcher = (SearchView.QueryTextWatcher)target;
                SearchView view = watcher.searchView;
                // Resets the view's pendingFilterRunnable, so the view no longer holds this run as
                // pending.
                view.pendingFilterRunnable = null;
                CharSequence text = view.queryTextView.getText();
                // Only an empty field is reported: text "" calls onQueryTextChanged(""), while
                // "ab" does nothing here.
                if (TextUtils.isEmpty(text))
                {
                    // With no listener set, the empty-text change is dropped.
                    SearchView.OnQueryListener c = watcher.searchView.mClickListener;
                    if (c != null)
                        c.onQueryTextChanged(text.toString());
                }
                break;
            }
            default:
            {
                Context context = (Context)target;
                ProfileInstaller.writeProfile(context);
            }
        }
    }
}
