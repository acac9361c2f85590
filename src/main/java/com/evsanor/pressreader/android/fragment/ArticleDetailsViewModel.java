package com.evsanor.pressreader.android.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.crashreporting.ErrorHandler;
import app.layout2.Article;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Holds the article shown on the article details screen across the screen's recreation. The
 * selection arrives through setArticle (ArticleSelectionLambda) and is published to observers.
 */
public final class ArticleDetailsViewModel extends ViewModel {
    public final ErrorHandler errorHandler;
    public final ServiceManager serviceManager;
    /** The selection as it arrives, for the screen to bind. */
    public final MutableLiveData<Article> articleUpdates = new MutableLiveData<>();
    private Article article;

    public ArticleDetailsViewModel(ErrorHandler errorHandler, ServiceManager serviceManager) {
        this.errorHandler = errorHandler;
        this.serviceManager = serviceManager;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article selected) {
        article = selected;
        articleUpdates.postValue(selected);
    }
}
