/*
 * Two unrelated jobs share this class. accept swaps a translated Article into an
 * ArticleDetailsView and moves the translated captions and bylines onto the original images. It
 * then rebinds the view and records the translation as applied for that article and language.
 * apply returns a loaded list unchanged when Features is disabled, and otherwise builds the result
 * from a ListLoadCallable subscribed on the main thread.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import app.account.Features;
import app.account.Resource;
import app.events.DateFormats;
import app.feed.ListLoadCallable;
import feed.CategoryFeed;
import app.layout2.Article;
import app.layout2.Article2;
import app.translation.Translator;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * accept needs an ArticleDetailsView target and a Translator.Language argument. apply needs a
 * CategoryFeed target and a List argument.
 */
public final class TranslatedArticleHandler implements io.reactivex.functions.Consumer, io.reactivex.functions.Function {
    public final Object target;
    public final Object argument;

    public TranslatedArticleHandler(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        Article article = (Article) obj;
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
        // The translated article takes over the current share URL before it replaces the view's
        // article, so the link in use before translation stays the share URL.
        article.shareUrl = articleDetailsView.article.shareUrl;
        articleDetailsView.article = article;
        ArrayList arrayList = new ArrayList();
        Iterator imageIterator = articleDetailsView.article.getImages().iterator();
        while (imageIterator.hasNext()) {
            Article2 image = (Article2) imageIterator.next();
            Article2 headerImage = articleDetailsView.headerImage;
            // When an image has the same articleId as the header, the header takes that image's
            // translated caption and byline and is reloaded.
            if (headerImage != null && image.articleId == headerImage.articleId) {
                // The header is copied first, so the previous header object is left unchanged.
                Article2 updatedHeader = new Article2(articleDetailsView.headerImage);
                updatedHeader.caption = image.caption;
                updatedHeader.byline = image.byline;
                articleDetailsView.headerImage = updatedHeader;
                articleDetailsView.loadHeaderImage(articleDetailsView.getImageMaxWidth());
            }
            if (articleDetailsView.originalImages != null) {
                Iterator it = articleDetailsView.originalImages.iterator();
                while (it.hasNext()) {
                    Article2 originalImage = (Article2) it.next();
                    String originalUrl = originalImage.getUrl();
                    String url = image.getUrl();
                    SimpleDateFormat simpleDateFormat = DateFormats.DATE_FORMAT;
                    // Two images match when both URLs are empty, or when the original URL is
                    // non-empty and equals the translated one ignoring case. Example: both empty
                    // match, but an empty original against a non-empty translated URL does not.
                    if ((TextUtils.isEmpty(originalUrl) && TextUtils.isEmpty(url)) || (!TextUtils.isEmpty(originalUrl) && originalUrl.equalsIgnoreCase(url))) {
                        // Each match copies the original image and adds only the translated
                        // caption and byline. An original that matches several translated images
                        // adds one entry for each.
                        Article2 translatedImage = new Article2(originalImage);
                        translatedImage.caption = image.caption;
                        translatedImage.byline = image.byline;
                        arrayList.add(translatedImage);
                    }
                }
            }
        }
        // Fallback when no URL matched. If both lists have the same size, images are paired by
        // position; otherwise the translated images are used as they are. Example: three
        // translated and three originals pair index by index, while three and two keeps the three
        // translated images.
        if (arrayList.isEmpty()) {
            int size = articleDetailsView.article.getImages().size();
            ArrayList originalImages = articleDetailsView.originalImages;
            if (originalImages != null && size == originalImages.size()) {
                for (int i = 0; i < articleDetailsView.article.getImages().size(); i++) {
                    Article2 image = (Article2) articleDetailsView.article.getImages().get(i);
                    Article2 translatedImage = new Article2(articleDetailsView.originalImages.get(i));
                    translatedImage.caption = image.caption;
                    translatedImage.byline = image.byline;
                    arrayList.add(translatedImage);
                }
            } else {
                arrayList.addAll(articleDetailsView.article.getImages());
            }
        }
        articleDetailsView.article.images = arrayList;
        articleDetailsView.images = articleDetailsView.article.getImages();
        // Cleared after use, so a later run of this method skips URL matching and keeps the
        // translated images as they come.
        articleDetailsView.originalImages = null;
        articleDetailsView.bindHeader();
        articleDetailsView.bindText();
        articleDetailsView.gallery.setImages(articleDetailsView.images, articleDetailsView.headerImage, articleDetailsView.imageOptions, articleDetailsView.getImageMaxWidth());
        articleDetailsView.bindFooter();
        // arrayList is the list assigned to article.images, so the header is put at the front of
        // that field's list after the gallery has received its images.
        Article2 currentHeader = articleDetailsView.headerImage;
        if (currentHeader != null) {
            arrayList.add(0, currentHeader);
        }
        Translator.Language language = (Translator.Language) this.argument;
        // The language name is shown in the device's default locale. Example: ISO code fr shows as
        // French on an English device.
        String string = articleDetailsView.getContext().getString(R.string.translated_into, new Locale(language.iso).getDisplayLanguage(Locale.getDefault()));
        ((TextView) articleDetailsView.findViewById(R.id.tv_translated_into)).setText(string);
        // TRUE marks the translation as applied, stored under the same key of article id and ISO
        // code that a failed translation uses.
        Resource.SuccessResource successResource = new Resource.SuccessResource<>(Boolean.TRUE, false);
        articleDetailsView.listener.applyTranslationState(successResource, articleDetailsView.article);
        articleDetailsView.translationStates.put(new kotlin.Pair<>(articleDetailsView.article.getId(), language.iso), successResource);
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        List<Article2> list = (List) obj;
        CategoryFeed listLoader = (CategoryFeed) this.target;
        listLoader.getClass();
        // With the feature off, the loaded list is emitted once as it is.
        if (!Features.isEnabled()) {
            return io.reactivex.Observable.just(list);
        }
        // Otherwise the callable gets the loader's pager, the stored argument list and the loaded
        // list, and subscribeOn makes it run on the main thread.
        return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ListLoadCallable(listLoader.pager, (List) this.argument, list)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
