/*
 * Feed view holder for a publication cell: a large cover background, a horizontal
 * NewspaperListView of articles and a favourite button. bind stores the service, publication and
 * articles, starts a publication load and a thumbnail-url load, and lays out the cell.
 * ThumbnailLoader then starts Glide requests whose callbacks fill thumbnailBounds with the cover's
 * intrinsic size and call layoutCell again. Every Rx observer goes into loadTasks, and each Glide
 * target is kept in a field, so unbind can clear them before the holder is reused.
 */
package app.articlepreview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.articledetails.ReadingSource;
import app.books.catalog.KindedConsumer;
import app.catalog3.ImageUrlProvider;
import app.di3.AppContext;
import app.feed.ArticleItem;
import app.feed.CatalogFeedItem;
import lanrirel.HomeFeedListener;
import app.layout4.ConsumerDispatcher;
import app.reading.helpers.PageFitter;
import display.DensityUtils;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import thumbnail.ThumbnailGlideModule;

import io.reactivex.Single;

import ui.IssueThumbnailParams;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.functions.Functions;

public final class NewspaperCellHolder extends ArticleViewHolderBase implements Function2<Object, Object, Unit> {
    public static final int VIEW_TYPE;
    /**
     * Glide target of the small size-probe request started by ThumbnailLoader; null after unbind
     * or before a probe starts.
     */
    public ThumbnailSizeCallback thumbnailCallback;
    public ThumbnailDrawableCallback drawableCallback;
    /**
     * Publication shown by this cell; bind reads its isHidden flag as the favourite state.
     */
    public Publication2 catalogItem;
    /**
     * Favourite state as shown on screen; while a write is pending it can differ from
     * catalogItem.isHidden.
     */
    public boolean isFavorite;
    public ArrayList articles;
    public PageFitter layoutInfo;
    public HomeFeedListener listener;
    public Service service;
    public final String tag = NewspaperCellHolder.class.getSimpleName();
    /**
     * Intrinsic size of the cover image. Left and top stay 0, so right and bottom give width and
     * height; an empty rect means the size is not known yet.
     */
    public final Rect thumbnailBounds = new Rect();
    /**
     * Fixed pixel sizes (62dp and 108dp) that layoutCell adds to the cover height; together they
     * also set the fallback cover height.
     */
    public final int minSize = DensityUtils.dpToPx(62);
    public final int maxSize = DensityUtils.dpToPx(108);
    public final CompositeDisposable loadTasks = new CompositeDisposable();
    public final AnimatedImageSwitcher background;
    public final NewspaperListView newspaperList;
    public final ImageView favoriteIcon;
    public final TextView favoriteText;
    public final ProgressBar favoriteProgress;
    public final View tintView;
    public final View favoriteButton;

    static {
        VIEW_TYPE = 0;
    }

    @Override // app.articlepreview.ArticleViewHolderBase
    public final void unbind() {
        Context context = this.itemView.getContext();
        // Pending loads are disposed first, so their callbacks cannot write into a holder that is
        // about to show another item.
        this.loadTasks.clear();
        ThumbnailGlideModule.clearView(context, this.background.getBackgroundImage());
        ThumbnailGlideModule.clearView(context, this.background.getForegroundImage());
        ThumbnailGlideModule.clearTarget(context, this.drawableCallback);
        this.drawableCallback = null;
        ThumbnailGlideModule.clearTarget(context, this.thumbnailCallback);
        this.thumbnailCallback = null;
        this.newspaperList.setAdapter(null);
        // Resetting right and bottom empties thumbnailBounds, so the next bind measures the new
        // cover instead of reusing the old aspect ratio.
        Rect rect = this.thumbnailBounds;
        rect.right = 0;
        rect.bottom = 0;
    }

    public NewspaperCellHolder(View view) {
        super(view);
        this.background = (AnimatedImageSwitcher) view.findViewById(R.id.background);
        this.newspaperList = (NewspaperListView) view.findViewById(R.id.newspaperListView);
        this.favoriteIcon = (ImageView) view.findViewById(R.id.favoriteIcon);
        this.favoriteText = (TextView) view.findViewById(R.id.favoriteText);
        this.favoriteProgress = (ProgressBar) view.findViewById(R.id.favoriteProgress);
        this.tintView = view.findViewById(R.id.tintView);
        this.favoriteButton = view.findViewById(R.id.favorite);
        this.favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        this.newspaperList.setListener(new ListEventAdapter(this));
    }

    @Override // app.articlepreview.ArticleViewHolderBase
    public final void setParallaxHeight(int i) {
        // Example: a height of 300 gives a shift of 150 px. The list moves only when no shift has
        // been applied yet (mLastHeight is -1) or the new shift is smaller than the last, so it
        // only slides back toward 0.
        int i2 = i / 2;
        if (this.mLastHeight == -1 || this.mLastHeight > i2) {
            this.mLastHeight = i2;
            this.newspaperList.setTranslationX((float) i2);
        }
    }

    @Override // app.articlepreview.ArticleViewHolderBase
    public final void bind(Service service, ArticleItem articleItem, HomeFeedListener homeFeedListener, cards.ArticleCardLayout cardLayout, PageFitter pageFitter, ReadingSource readingSource) {
        CatalogFeedItem catalogFeedItem = (CatalogFeedItem) articleItem;
        this.service = service;
        this.catalogItem = catalogFeedItem.publication;
        this.articles = catalogFeedItem.articles;
        // Publication details are loaded fresh by cid and delivered on the main thread to a
        // ConsumerDispatcher and a KindedConsumer built with this holder.
        Single l = AppContext.getInstance().catalogRepository().loadPublication(catalogFeedItem.publication.cid).observeOn(AndroidSchedulers.mainThread());
        ConsumerDispatcher consumerDispatcher = new ConsumerDispatcher(3, this);
        KindedConsumer kindedConsumer = new KindedConsumer(5, this);
        ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(consumerDispatcher, kindedConsumer);
        l.subscribe(consumerObserver);
        this.loadTasks.add(consumerObserver);
        this.layoutInfo = pageFitter;
        this.listener = homeFeedListener;
        this.isFavorite = this.catalogItem.isHidden;
        updateFavoriteUi();
        // Runs before the cover is loaded. With empty thumbnailBounds it only sizes the background
        // and hides the list until a Glide callback supplies the size.
        layoutCell();
        loadThumbnail(this.catalogItem, false);
    }

    public final void layoutCell() {
        int i = this.layoutInfo.pageWidth;
        Rect rect = new Rect();
        this.itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(rect);
        // Cover width is the page width minus 20dp on each side, divided by 1.25. Example:
        // pageWidth 1080 and 20dp = 40 px give (1080 - 80) / 1.25 = 800.
        int i2 = (int) ((i - DensityUtils.dpToPx(20) * 2) / 1.25f);
        int maxSize = this.maxSize;
        int minSize = this.minSize;
        // Fallback cover height while the image size is unknown. With known bounds it becomes the
        // cover width scaled by height over width; for example, an 800 x 1000 image and a cover
        // width of 800 give 1000.
        int i3 = i - maxSize - minSize;
        Rect rect2 = this.thumbnailBounds;
        if (rect2.width() > 0 && rect2.height() > 0) {
            i3 = (int) (i2 * 1.0f * rect2.height() / rect2.width());
        }
        // Adds the shadow drawable's top and bottom padding, so the background and the tint view
        // cover the shadow too.
        int i4 = rect.top + rect.bottom + (maxSize + minSize + i3);
        this.background.setLayoutParams(new RelativeLayout.LayoutParams(i, i4));
        this.tintView.getLayoutParams().width = i;
        this.tintView.getLayoutParams().height = i4;
        this.tintView.requestLayout();
        // Without a known image size the list stays INVISIBLE, keeping its space, and gets no
        // data.
        if (rect2.width() <= 0 || rect2.height() <= 0) {
            this.newspaperList.setVisibility(View.INVISIBLE);
            return;
        }
        NewspaperListView newspaperListView = this.newspaperList;
        newspaperListView.setVisibility(View.VISIBLE);
        ArrayList arrayList = this.articles;
        HomeFeedListener homeFeedListener = this.listener;
        PageFitter pageFitter = this.layoutInfo;
        newspaperListView.coverWidth = i2;
        newspaperListView.coverHeight = i3;
        newspaperListView.listener = homeFeedListener;
        newspaperListView.pageFitter = pageFitter;
        NewspaperListView.ListAdapter listAdapter = (NewspaperListView.ListAdapter) newspaperListView.getAdapter();
        // The adapter is created once and reused; later calls only swap in the current article
        // list.
        if (listAdapter == null) {
            listAdapter = newspaperListView.new ListAdapter();
            newspaperListView.setAdapter(listAdapter);
        }
        listAdapter.items = arrayList;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the previous cover request, then asks for the service's thumbnail url base and hands
     * it to ThumbnailLoader. With no service nothing loads; z selects an animated swap of the
     * background.
     */
    public final void loadThumbnail(Publication2 publication2, boolean z) {
        Context context = this.itemView.getContext();
        ThumbnailGlideModule.clearTarget(context, this.drawableCallback);
        this.drawableCallback = null;
        IssueThumbnailParams issueThumbnailParams = new IssueThumbnailParams(publication2);
        // priority is set to half the page width, for example 540 for a 1080 px page.
        issueThumbnailParams.priority = (int) (((double) this.layoutInfo.pageWidth) / 2.0d);
        Service service2 = this.service;
        if (service2 != null) {
            Single thumbnails = ImageUrlProvider.getThumbnails(service2).observeOn(AndroidSchedulers.mainThread());
            // Errors from the url lookup go to RxJava's default error consumer rather than to this
            // holder.
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(new ThumbnailLoader(this, context, issueThumbnailParams, z), Functions.ERROR_CONSUMER);
            thumbnails.subscribe(consumerObserver);
            this.loadTasks.add(consumerObserver);
        }
    }

    /**
     * A tapped cover of the row (the issue and its position): the issue opens through the feed's
     * listener, with only its cid and date passed on. Nothing opens without a listener.
     */
    @Override
    public final Unit invoke(Object item, Object position) {
        Publication2 publication = (Publication2) item;
        if (this.listener != null && publication != null) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.cid = publication.cid;
            newspaperInfo.issueDate = publication.issueDate;
            this.listener.onNewspaperSelected(newspaperInfo);
        }
        return Unit.INSTANCE;
    }

    /**
     * Resets the button to its idle look: progress hidden, button enabled, and icon and label
     * chosen from isFavorite.
     */
    public final void updateFavoriteUi() {
        this.favoriteProgress.setVisibility(View.INVISIBLE);
        this.favoriteButton.setEnabled(true);
        this.favoriteIcon.setImageResource(this.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        this.favoriteText.setText(this.isFavorite ? R.string.my_publication : R.string.add_my_publications);
    }
}
