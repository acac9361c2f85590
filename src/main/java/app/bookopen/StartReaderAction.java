/*
 * Kotlin function callback that launches the reader for a library item. It adds article and page
 * extras from the NewspaperInfo, starts the activity, and then runs the optional onStarted
 * runnable.
 */
package app.bookopen;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di3.AppContext;
import app.library.MyLibraryItem;
import kotlin.jvm.functions.Function0;

public final class StartReaderAction implements Function0 {
    public final MyLibraryItem item;
    public final NewspaperInfo info;
    public final Activity activity;
    public final Runnable onStarted;

    /**
     * The String argument is accepted but not stored.
     */
    public StartReaderAction(MyLibraryItem item, String str, NewspaperInfo newspaperInfo, Activity activity, Runnable runnable) {
        this.item = item;
        this.info = newspaperInfo;
        this.activity = activity;
        this.onStarted = runnable;
    }

    @Override
    public final Object invoke() {
        Intent intent = AppContext.getInstance().getNavigationController().buildReaderIntent(this.item);
        // TextUtils.isEmpty is true for null as well as "", so article_id is added only for a
        // non-empty id.
        if (!TextUtils.isEmpty(this.info.articleId)) {
            intent.putExtra("article_id", this.info.articleId);
        }

        int i = this.info.pageNumber;
        // Page numbers of zero or below are left out. For example, 0 adds nothing, while 3 adds
        // page_number 3.
        if (i > 0) {
            intent.putExtra("page_number", i);
        }

        this.activity.startActivity(intent);
        Runnable runnable = this.onStarted;
        if (runnable != null) {
            runnable.run();
        }

        // The Function0 result is always null; callers get only the side effects.
        return null;
    }
}
