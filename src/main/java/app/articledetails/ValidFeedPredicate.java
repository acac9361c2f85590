/*
 * RxJava filter that passes only ServicePair values whose service reports enabled; any other type
 * fails the cast with ClassCastException.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.events2.ServicePair;

public final class ValidFeedPredicate implements io.reactivex.functions.Predicate {

    @Override
    public final boolean test(Object o) {
        ServicePair pair = (ServicePair) o;
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        return pair.service.isEnabled();
    }
}
