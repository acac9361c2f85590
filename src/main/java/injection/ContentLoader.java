/*
 * Contract for a loader that takes an activity, service, article, issue, page set and page
 * numbers, and emits one String as an RxJava Single.
 */
package injection;

import android.app.Activity;

import app.layout2.Article;
import app.layout2.IssueInfo;

import com.evsanor.pressreader.android.core.Service;

import java.util.Set;

import pages.PageSet;

public interface ContentLoader {
    io.reactivex.Single<String> load(Activity context, Service service, Article sourcePage, IssueInfo shareIssue, PageSet pageSet, Set<Integer> pages);
}
