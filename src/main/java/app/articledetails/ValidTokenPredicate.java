/*
 * Filters ServicePair values by whether their service is enabled, using the same test as
 * ValidFeedPredicate, and builds REST URLs from a twitter4j configuration.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.events2.ServicePair;
import twitter4j.conf.Configuration;

public final class ValidTokenPredicate implements io.reactivex.functions.Predicate {

    @Override
    public boolean test(Object o) {
        ServicePair pair = (ServicePair) o;
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        return pair.service.isEnabled();
    }

    /**
     * Concatenates without separators: base "B/", path "users/" and id 42 give "B/users/42", so
     * path must carry its own slashes.
     */
    public static void appendUrl(Configuration configuration, StringBuilder builder, String path, long id) {
        String s = configuration.getRestBaseURL();
        builder.append(s);
        builder.append(path);
        builder.append(id);
    }
}
