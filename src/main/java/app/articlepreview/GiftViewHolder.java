/*
 * Renders a gift card and starts its open and share actions. bind chooses the default or custom
 * layout by whether the gift has an image URL. It colors the container and a shadow gradient,
 * fills texts and avatars, sets which buttons show and loads the newspaper thumbnail. The click
 * listeners made in the constructor lead to openGift, which shows a progress dialog and requests a
 * direct link for the gift on the io scheduler. Every subscription goes into pendingRequests,
 * which bind and unbind clear so a recycled holder stops receiving results meant for an earlier
 * gift.
 */
package app.articlepreview;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import cards.ArticleCardLayout;
import app.articledetails.ReadingSource;
import catalog.ErrorToastConsumer;
import app.catalog3.UrlExtractor;
import app.di3.AppContext;
import app.feed.ArticleItem;
import app.feed.TokenFeedItem;
import app.feed.model.GiftData;
import app.catalog3.ImageUrlProvider;
import app.gallery.ServiceProvider;
import app.issues.CoverImageConsumer;
import app.reading.helpers.PageFitter;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.functions.Functions;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;
import com.google.gson.JsonElement;
import io.reactivex.disposables.CompositeDisposable;
import lanrirel.HomeFeedListener;
import thumbnail.ThumbnailGlideModule;

public final class GiftViewHolder extends ArticleViewHolderBase {

    public static final int TYPE_GIFT = 0;

    public final View giftContainer;
    public final View defaultLayout;
    public final View customLayout;
    public final ImageView backgroundImage;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final Button shareButton;
    public final Button shareButtonNotClaimed;
    public final TextView shareDescription;
    public final Button openButton;
    public final TextView titleText;
    public final View customShadow;
    public final AvatarView defaultAvatar;
    public final AvatarView customAvatar;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView customUserName;
    public final TextView customUserDescription;
    public final View shareParent;
    /**
     * Holds every subscription this holder starts; clear() disposes them on rebind and unbind.
     */
    public final CompositeDisposable pendingRequests = new CompositeDisposable();
    public GiftData gift;
    public HomeFeedListener listener;
    public Service service;
    /**
     * Set by showProgress and nulled by dismissProgress and by DialogCancelListener when the user
     * cancels.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * Compared with gift.imageUrl to decide whether to load the background; reset to null when a
     * gift has no image, so the next gift with an image always triggers a load.
     */
    public String lastImageUrl;

    public GiftViewHolder(View itemView) {
        super(itemView);
        giftContainer = itemView.findViewById(R.id.gift_container);
        defaultLayout = itemView.findViewById(R.id.defaultLayout);
        customLayout = itemView.findViewById(R.id.customLayout);
        backgroundImage = (ImageView) itemView.findViewById(R.id.imageBackground);
        openButton = (Button) itemView.findViewById(R.id.open_button);
        thumbnail = (NewspaperThumbnailView) itemView.findViewById(R.id.thumbnail);
        thumbnailTitle = (TextView) itemView.findViewById(R.id.thumbnailTitle);
        defaultAvatar = (AvatarView) itemView.findViewById(R.id.avatarDefault);
        customAvatar = (AvatarView) itemView.findViewById(R.id.avatarCustom);
        userName = (TextView) itemView.findViewById(R.id.user);
        userDescription = (TextView) itemView.findViewById(R.id.userDescription);
        customUserName = (TextView) itemView.findViewById(R.id.userCustom);
        customUserDescription = (TextView) itemView.findViewById(R.id.userDescriptionCustom);
        customShadow = itemView.findViewById(R.id.customShadow);
        this.shareParent = itemView.findViewById(R.id.share_parent);
        this.shareButton = (Button) itemView.findViewById(R.id.share_button);
        this.shareDescription = (android.widget.TextView) itemView.findViewById(R.id.share_description);
        this.shareButtonNotClaimed = (Button) itemView.findViewById(R.id.share_button_not_claimed);
        titleText = (TextView) itemView.findViewById(R.id.text);
        // One DownloadClickListener serves both the thumbnail and the open button, so tapping
        // either does the same thing.
        DownloadClickListener downloadOnClickListener = new DownloadClickListener(this);
        thumbnail.setOnClickListener(downloadOnClickListener);
        openButton.setOnClickListener(downloadOnClickListener);
        shareButton.setOnClickListener(new ShareClickListener(this));
        shareButtonNotClaimed.setOnClickListener(new NotClaimedClickListener(this));

    }

    @Override
    public void bind(Service service, ArticleItem item, HomeFeedListener listener, ArticleCardLayout layout, PageFitter sizeSpec, ReadingSource readingSource) {
        // The cast assumes this holder is only given TokenFeedItem items; any other ArticleItem
        // throws ClassCastException.
        TokenFeedItem giftItem = (TokenFeedItem) item;
        this.service = service;
        gift = giftItem.getPayload();
        // Disposing old requests and closing any open dialog before rebinding keeps results for
        // the previous gift from landing on this one.
        pendingRequests.clear();
        dismissProgress();

        this.listener = listener;

        final boolean hasImageUrl = !TextUtils.isEmpty(gift.imageUrl);

        defaultLayout.setVisibility(hasImageUrl ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(hasImageUrl ? View.VISIBLE : View.GONE);

        // Only the avatar in the visible layout is filled later; the hidden one is cleared here.
        AvatarView visibleAvatar = !hasImageUrl ? defaultAvatar : customAvatar;
        AvatarView invisibleAvatar = hasImageUrl ? defaultAvatar : customAvatar;
        invisibleAvatar.clear();

        // A missing color gives opaque white; otherwise the parsed color is forced opaque, e.g.
        // "#80336699" becomes 0xFF336699. Color.parseColor throws IllegalArgumentException for
        // text it cannot parse.
        int color = TextUtils.isEmpty(gift.backgroundColor) ? 0xFFFFFFFF : Color.parseColor(gift.backgroundColor) | 0xFF000000;
        // Same RGB with zero alpha, e.g. 0xFF336699 gives 0x00336699, so the shadow fades from
        // transparent at the top to the solid background at the bottom.
        int alphaColor = 0x00FFFFFF & color;
        giftContainer.setBackgroundColor(color);
        GradientDrawable newDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{alphaColor, color});

        customShadow.setBackground(newDrawable);

        if (TextUtils.isEmpty(gift.imageUrl)) {
            ThumbnailGlideModule.clearView(itemView.getContext(), backgroundImage);
            backgroundImage.setVisibility(View.GONE);
            lastImageUrl = null;
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            // The URL is fetched only when the image URL differs from lastImageUrl; the result
            // goes to CoverImageConsumer with this holder.
            if (!gift.imageUrl.equals(lastImageUrl)) {
                final Observable<String> urlObservable = ImageUrlProvider.observeImageUrl()
                        .subscribeOn(Schedulers.io());
                // Errors and completion are passed to empty handlers, so a failed URL lookup
                // leaves the background as it was.
                LambdaObserver<String> urlObserver = new LambdaObserver<>(new CoverImageConsumer(2, this), Functions.emptyConsumer(), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                urlObservable.subscribe(urlObserver);
                pendingRequests.add(urlObserver);
            }
        }
        TextView[] textViews = new TextView[]{
                titleText, userName, userDescription, customUserName, customUserDescription, shareDescription
        };
        for (TextView textView : textViews) {
            textView.setTextColor(gift.textColor);
        }
        titleText.setText(gift.title);

        TextView[] descriptions = new TextView[]{
                userDescription, customUserDescription
        };
        for (TextView textView : descriptions) {
            textView.setText(gift.description);
            // Empty descriptions hide both description views rather than leaving blank space.
            textView.setVisibility(TextUtils.isEmpty(gift.description) ? View.GONE : View.VISIBLE);
        }
        // The share row and the not-claimed share button depend on the same shareable flag with
        // opposite claimed states, so at most one of them shows.
        this.shareParent.setVisibility(gift.shareable && gift.claimed ? View.VISIBLE : View.GONE);
        this.shareButtonNotClaimed.setVisibility(gift.shareable && !gift.claimed ? View.VISIBLE : View.GONE);
        // The open button shows only for giftType 40 when the gift is neither shared nor claimed.
        this.openButton.setVisibility(gift.giftType == 40 && !gift.isShared && !gift.claimed ? View.VISIBLE : View.GONE);
        Button[] buttons = new Button[]{shareButton, openButton};
        for (Button button : buttons) {
            // Without a buttonColor, the app's main green resource is used.
            button.setBackgroundColor(TextUtils.isEmpty(gift.buttonColor)
                    ? itemView.getContext().getResources().getColor(com.evsanor.bp.android.R.color.pressreader_main_green)
                    : Color.parseColor(gift.buttonColor));
        }

        // Example: copiesLeft 3 puts "<b>3</b>" into the copies_left string, and Html.fromHtml
        // renders the number in bold.
        if (gift.copiesLeft > 0 && gift.giftType == 40 && !gift.claimed) {
            String copiesLeftText = AppContext.getInstance().context.getString(com.evsanor.bp.android.R.string.copies_left, "<b>" + gift.copiesLeft + "</b>");
            thumbnailTitle.setText(Html.fromHtml(copiesLeftText));
        } else {
            thumbnailTitle.setText(com.evsanor.bp.android.R.string.menu_issue_open);
        }

        userName.setText(gift.userName);
        customUserName.setText(gift.userName);
        visibleAvatar.setAvatar(gift.userName, gift.userAvatarUrl);

        // A thumbnail is shown only for type 1 gifts that carry a newspaper; otherwise the view is
        // cleared.
        if (gift.type == 1 && gift.newspaper != null) {
            final GiftThumbnailTarget imageSizeSpec = new GiftThumbnailTarget(this, gift.newspaper);
            // The priority field is given the page width and then serves as the target width in
            // the aspect calculation below.
            imageSizeSpec.priority = sizeSpec.pageWidth;
            int defaultHeight = sizeSpec.pageHeight / 2;
            if (gift.imageHeight > 0 && gift.imageWidth > 0) {
                // Example: pageHeight 1600 gives a default of 800. An image of 1200x600 with
                // pageWidth 1080 gives 600 * 1080 / 1200 = 540, so the height is 540, while
                // 600x900 gives 1620 and the height stays 800. The > 0 checks avoid dividing by
                // zero.
                defaultHeight = Math.min(defaultHeight, (int) (1.0f * gift.imageHeight * imageSizeSpec.priority / gift.imageWidth));
            }
            thumbnail.setThumbnail(sizeSpec.pageWidth, defaultHeight, imageSizeSpec);
            thumbnail.requestLayout();
        } else {
            thumbnail.clear();
        }
    }

    @Override
    public void unbind() {
        // Dropping the listener means OpenIssueRunnable skips its notification once the holder is
        // unbound.
        listener = null;
        defaultAvatar.clear();
        customAvatar.clear();
        dismissProgress();
        pendingRequests.clear();
        ThumbnailGlideModule.clearView(itemView.getContext(), backgroundImage);
        thumbnail.clear();
    }

    /**
     * Safe to call repeatedly: it does nothing when no dialog is held and always leaves the field
     * null.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void showProgress() {
        // Returns early while a dialog is showing so repeated taps don't stack dialogs; a held
        // dialog that is not showing is simply replaced.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = AppContext.getInstance().getDialogHelper().createProgressDialog(itemView.getContext(), AppContext.getInstance().context.getResources().getString(R.string.dlg_processing), true, null);
        // Touching outside cancels the dialog, which runs DialogCancelListener and clears the
        // field.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    public void openGift() {
        // The dialog stays up until dismissProgress runs, for example from OpenIssueRunnable or on
        // the next bind or unbind.
        showProgress();
        // The request path is built from the gift's id. UrlExtractor maps the JSON to a String,
        // success goes to ArticleActionHandler and failure to ErrorToastConsumer.
        ApiRequest getUrlRequest = new ApiRequest(ServiceProvider.getService(), "v1/gifts/" + gift.giftId + "/directlink/");
        final Single<JsonElement> get = getUrlRequest.get();
        Single<String> urlObservable = new SingleMap<>(get, new UrlExtractor()).subscribeOn(Schedulers.io());
        ConsumerSingleObserver<String> stringConsumerObserver = new ConsumerSingleObserver<>(new ArticleActionHandler(this), new ErrorToastConsumer(3, this));
        urlObservable.subscribe(stringConsumerObserver);
        // Registering the observer lets bind and unbind dispose an open request that is still
        // pending.
        pendingRequests.add(stringConsumerObserver);
    }

}
