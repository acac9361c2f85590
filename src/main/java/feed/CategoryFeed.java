/*
 * Loads a paged feed of one category's items, optionally narrowed to a locale. fetchData builds
 * the category URL from the section and locale and requests pageSize items starting at offset,
 * then turns the reply into items. The result then passes through a CatalogPresenter step. While
 * offset is still behind the items already held, the held list is replayed instead of asking the
 * server. offset and the inherited data list are shared by addItems and fetchData, and
 * prepareItems adds a translation step after the base preparation.
 */
package feed;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;
import java.util.Locale;

import app.books.JsonItemsAdapter;
import app.recent.Injector;
import app.feed.ArticleItem;
import app.reading.helpers.PageFitter;
import app.gallery.ServiceProvider;
import strings.StringUtils;
import app.articledetails.TranslatedArticleHandler;

public final class CategoryFeed extends PagedFeed {
    public final String localeName;
    public HomeFeedSection categoryId;
    public PageFitter pager;
    public final String section;
    public final String locale;
    public final int pageSize;
    public final Integer sortOrder;
    /**
     * Server offset of the next page, compared with data.size() in both addItems and fetchData.
     */
    public int offset;
    /** Set once the server sent an empty page (or none): the feed has nothing more to load. */
    public boolean mEndReached;

    public CategoryFeed(Service service, HomeFeedSection homeFeedSection, String str, int i) {
        super(service);
        String str2 = homeFeedSection.title;
        Injector.component.inject(this);
        this.section = str;
        this.locale = homeFeedSection.locale;
        // For a locale such as en-CA, the split gives en and CA and localeName becomes the display
        // country of Locale("en", "CA"), such as Canada. A locale without a dash, or no locale,
        // leaves it null.
        if (this.locale != null) {
            String[] split = this.locale.split("-");
            if (split.length > 1) {
                StringUtils.concat(str2, " | ", this.localeName = new Locale(split[0], split[1]).getDisplayCountry());
            } else {
                this.localeName = null;
            }
        } else {
            this.localeName = null;
        }
        this.sortOrder = homeFeedSection.sortOrder;
        this.categoryId = homeFeedSection;
        this.pageSize = i;
    }

    @Override
    public final void addItems(List<? extends ArticleItem> list) {
        // Once offset has caught up with the held items, the new page is added. Otherwise nothing
        // is added and offset jumps to the held count. Example: offset 0 with 20 held items sets
        // offset to 20 and drops this list.
        if (this.offset >= this.data.size()) {
            super.addItems(list);
        } else {
            this.offset = this.data.size();
        }
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> fetchData() {
        io.reactivex.Single source;
        if (this.offset < this.data.size()) {
            source = io.reactivex.Single.just(this.data);
        } else {
            int currentOffset = this.offset;
            String str = this.locale;
            String str2 = "v1/categories/";
            // Without a locale the path is v1/categories/{section}/feed/items. With en-CA it is
            // v1/categories/{section}/locales/en-CA/feed/items.
            if (TextUtils.isEmpty(str)) {
                str = this.section;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str2);
                stringBuilder.append(str);
                stringBuilder.append("/feed/items");
                str = stringBuilder.toString();
            } else {
                String str3 = this.section;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(str2);
                stringBuilder2.append(str3);
                stringBuilder2.append("/locales/");
                stringBuilder2.append(str);
                stringBuilder2.append("/feed/items");
                str = stringBuilder2.toString();
            }
            ApiRequest apiRequest = new ApiRequest(ServiceProvider.getService(), str);
            apiRequest.addQueryParameter("limit", String.valueOf(this.pageSize));
            apiRequest.addQueryParameter("offset", String.valueOf(currentOffset));
            apiRequest.addQueryParameter("articleFields", Integer.toString(3439));
            // The reply is handled on the computation scheduler and unpacked into items by a
            // JsonItemsAdapter bound to this feed.
            source = new io.reactivex.internal.operators.single.SingleFlatMap(apiRequest.get().onTerminateDetach().observeOn(io.reactivex.schedulers.Schedulers.computation()), new JsonItemsAdapter(4, this));
        }
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(source, new CatalogPresenter(0, this)).toObservable();
    }

    @Override
    public final void reset() {
        super.reset();
        // Clears the end flag along with the inherited paging state.
        this.mEndReached = false;
    }

    @Override
    public final boolean hasMore() {
        return this.mEndReached;
    }

    @Override
    public final String getSourceName() {
        return "categories";
    }

    @Override
    public final io.reactivex.Observable<List<ArticleItem>> prepareItems(List<? extends ArticleItem> list) {
        return super.prepareItems(list).flatMap(new TranslatedArticleHandler(this, list));
    }
}
