/*
 * Two jobs share one untyped target and argument. onChoice closes a SmartPopupWindow and asks its
 * actions to translate the stored Article, anchored at the popup's anchor view. apply does the
 * same list pass-through as TranslatedArticleHandler.apply, but with a HomeFeedSource supplying
 * the pager.
 */
package app.articledetails;

import app.account.Features;
import app.feed.ListLoadCallable;
import feed.HomeFeedSource;
import app.layout2.Article;
import app.layout2.Article2;
import app.ui.Listener;

import java.util.List;

/**
 * onChoice needs a SmartPopupWindow target and an Article argument. apply needs a
 * HomeFeedSource target and a List argument.
 */
public final class TranslationSelectionHandler implements Listener.ChoiceListener, io.reactivex.functions.Function {
    public final Object target;
    public final Object argument;

    public TranslationSelectionHandler(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        List<Article2> list = (List) obj;
        HomeFeedSource pageListLoader = (HomeFeedSource) this.target;
        pageListLoader.getClass();
        // With the feature off, the list passes through in one emission. With it on,
        // ListLoadCallable runs on the main thread with the source's pager.
        if (!Features.isEnabled()) {
            return io.reactivex.Observable.just(list);
        }
        return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ListLoadCallable(pageListLoader.pager, (List) this.argument, list)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override // app.ui.Listener.ChoiceListener
    public void onChoice(int i) {
        SmartPopupWindow smartPopupWindow = (SmartPopupWindow) this.target;
        // The popup closes before onTranslate runs.
        smartPopupWindow.dismiss();
        smartPopupWindow.actions.onTranslate((Article) this.argument, smartPopupWindow.anchorView);
    }
}
