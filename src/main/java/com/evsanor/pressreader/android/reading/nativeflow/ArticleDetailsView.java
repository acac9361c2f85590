package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import alsano.AlsaNoHelper;
import reporting.ReadingSession;
import app.account.DialogHelper;
import app.account.NetworkUtils;
import app.account.OrderHelper;
import app.account.Resource;
import app.articledetails.ArticleDetailsRefreshHandler;
import app.articledetails.ArticleDetailsUpdateHandler;
import app.articledetails.ArticleErrorHandler;
import app.articledetails.ArticleEventObserver;
import app.articledetails.ArticleRouteObserver;
import app.articledetails.FollowClickListener;
import app.articledetails.ReadingSource;
import app.articledetails.RefreshClickListener;
import app.articledetails.TranslatedArticleHandler;
import app.articledetails.TranslationTarget;
import app.articledetails.TranslationBadgeClickListener;
import app.articledetails.ValidFeedPredicate;
import app.articlepreview.ArticleActionHandler;
import app.articletoolbar.ArticleToolbarTheme;
import app.books.ArticleErrorAdapter;
import app.catalog3.ArticleRepository;
import app.config.AppConfiguration;
import app.di3.AppContext;
import app.events2.ProfileFollowers;
import app.events2.ServicePair;
import app.gallery.ServiceProvider;
import app.layout2.Article;
import app.layout2.TextBlock;
import app.layout2.Article2;
import app.layout2.IssueInfo;
import app.reading.helpers.TextScaler;
import app.reading.helpers.VoteWidget;
import app.search2.LiveDataConsumer;
import app.search2.LiveDataForwarder;
import app.translation.Translator;
import app.ui.ToolbarTheme;
import bus.EventBus;
import display.DensityUtils;
import media.MediaMeta;
import navigation.NavigationController;

/**
 * One article of the native reading flow: the publication's header, the title, the header image,
 * the text and, under it, the author's follow button, the votes and the article's tags. The view
 * is told what to show through {@link #bind}; what the user asks for (another article, a section,
 * the page, a refresh) goes to its {@link Listener}.
 *
 * While attached, it follows the text scale, the followers of the article's author and the
 * service the article comes from, and reloads the text when the service changes.
 */
public class ArticleDetailsView extends FrameLayout implements TranslationTarget {

    /** The background of an article without an image. */
    public static final ColorDrawable DEFAULT_BACKGROUND = new ColorDrawable(Color.TRANSPARENT);

    /** Shown where an image is still loading. */
    public static final ColorDrawable placeholderDrawable = new ColorDrawable(0xFFE0E0E0);

    /** A toolbar color that leaves the theme's own color in place. */
    public static final int NO_THEME_COLOR = 0;

    /**
     * What the article asks of its screen.
     */
    public interface Listener {
        void onArticleChanged(Article article);

        void goBack();

        void onPreviewClick(Article article, int page, int slot, View view);

        void onRefreshRequest();

        void onClose();

        void onArticleUpdated(Article article);

        void onReload();

        void openArticle(Article article);

        void openSection(HomeFeedSection section);

        void openArticleMenu(Article article);

        void applyTranslationState(Resource<Boolean> resource, Article article);

        /** The comment editor slid in over the article. */
        default void onCommentEditorShown() {
        }
    }

    /**
     * The toolbar theme of an article: the header shows the publication's logo, or its title when
     * there is no logo.
     */
    public static class HeaderToolbarTheme extends ArticleToolbarTheme {
        public final ArticleDetailsView detailsView;

        public HeaderToolbarTheme(ArticleDetailsView detailsView) {
            this.detailsView = detailsView;
        }

        @Override
        public void applyColors(int backgroundColor, int textColor) {
            if (backgroundColor != NO_THEME_COLOR) {
                this.backgroundColor = backgroundColor;
            }
            if (textColor != NO_THEME_COLOR) {
                this.textColor = textColor;
            }
            applyTheme(container != null);
        }
    }

    public Listener listener;
    public Article article;
    public Service service;
    public Article2 headerImage;
    public List<Article2> images = new ArrayList<>();
    /** The images before a translation, matched against the translated ones. */
    public ArrayList<Article2> originalImages;
    public RequestOptions imageOptions = new RequestOptions().placeholder(placeholderDrawable);
    public ArticleGallery gallery;
    public boolean loading;

    /** The translation result of each article and language, by article id and language ISO. */
    public final HashMap<kotlin.Pair<String, String>, Resource<Boolean>> translationStates = new HashMap<>();
    public List<Translator.Language> translationOptions = new ArrayList<>();
    private String translatedLanguageIso;

    /** The social profile of the article's author; profile follows mediaMeta. */
    public MediaMeta mediaMeta;
    public MediaMeta profile;

    /** The subscription state of the article's service; the text shows when it is a success. */
    public Resource resource;

    public final AppConfiguration appConfiguration;
    public final DialogHelper userNotification;
    public OrderHelper orderHelper;
    /** Times the reading of the article shown; its session goes to the store when the view is detached. */
    public AlsaNoHelper alsaNo;

    public final TextView titleView;
    /** The header: the publication's logo, else its title. primaryTextView, where the layout has it, takes the logo. */
    public final TextView textView;
    public final TextView primaryTextView;
    public final TextView bodyView;
    public final ImageView headerImageView;
    public final TranslationBadgeView translationBadge;
    public final View progressView;
    public final TextView followButton;
    public final View expandButton;
    public RawCommentsThreadView commentsThreadView;
    public VoteWidget voteWidget;
    /** Shares the article shown (the screen's popup presenter), for the view's share button. */
    public ArticlePopupPresenter shareHelper;

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final io.reactivex.disposables.CompositeDisposable attachedDisposables = new io.reactivex.disposables.CompositeDisposable();
    private final MutableLiveData<TextScaler.TextScaleEvent> textScaleEvents = new MutableLiveData<>();
    private final MutableLiveData<ProfileFollowers> followers = new MutableLiveData<>();
    private final ArticleEventObserver textScaleObserver = new ArticleEventObserver(this);
    private final ArticleRouteObserver followersObserver = new ArticleRouteObserver(this);
    private ReadingSource mode = ReadingSource.None;
    private ViewGroup coordinator;
    /** The header theme of the screen's toolbar, once setupCoordinator has handed the toolbar over. */
    public HeaderToolbarTheme toolbarTheme;
    private boolean imagesBound;
    private boolean expanded;
    private boolean previewShown;

    public ArticleDetailsView(Context context) {
        this(context, null);
    }

    public ArticleDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppContext appContext = AppContext.getInstance();
        appConfiguration = appContext.getAppConfiguration();
        userNotification = appContext.getDialogHelper();
        if (appContext.getAlsaNoStore() != null) {
            alsaNo = new AlsaNoHelper(appContext.getAlsaNoStore().get(), new ReadingSession("Articles", 1));
        }

        LayoutInflater.from(context).inflate(R.layout.article_details, this, true);
        titleView = findViewById(R.id.title);
        textView = findViewById(R.id.toolbar_title);
        primaryTextView = findViewById(R.id.toolbar_logo);
        bodyView = findViewById(R.id.content_text_view);
        headerImageView = findViewById(R.id.image);
        translationBadge = findViewById(R.id.translation_badge_view);
        progressView = findViewById(R.id.progress_bar);
        followButton = findViewById(R.id.follow_button);
        expandButton = findViewById(R.id.show_more_button);

        gallery = new ArticleGallery(context);
        gallery.setListener(new ArticleActionHandler(this));
        ((LinearLayout) findViewById(R.id.image_container)).addView(gallery);

        translationBadge.setOnClickListener(new TranslationBadgeClickListener(this));
        expandButton.setOnClickListener(v -> expandArticle());
        headerImageView.setOnClickListener(v -> {
            if (headerImage != null) {
                openImage(headerImage);
            }
        });
        findViewById(R.id.status).setOnClickListener(new RefreshClickListener(this));
    }

    // Binding.

    public void bind(Article article, Article2 headerImage) {
        if (this.article == null || !Objects.equals(this.article.getArticleId(), article.getArticleId())) {
            expanded = false;
            voteWidget = null;
            originalImages = null;
        }
        this.article = article;
        this.headerImage = headerImage;
        this.images = article.images != null ? new ArrayList<Article2>(article.images) : new ArrayList<>();
        if (this.headerImage == null && !images.isEmpty()) {
            this.headerImage = images.get(0);
        }
        setTag(article.getRootTitle());
        updateView();
    }

    /**
     * Shows [article] from [service] in [mode]. A null service or mode keeps the current one.
     */
    public void bind(Article article, Service service, ReadingSource mode) {
        if (service != null) {
            this.service = service;
        }
        if (mode != null) {
            this.mode = mode;
        }
        bind(article, (Article2) null);
        loadHeaderImage(getImageMaxWidth());
        bindHeader();
        bindText();
        gallery.setImages(images, this.headerImage, imageOptions, getImageMaxWidth());
        imagesBound = true;
        bindFooter();
        applyTextScale();
    }

    /** Binds content loaded for this article, as a refresh does. */
    public void bindContent(Article content) {
        new ArticleDetailsRefreshHandler(this, false).accept(content);
    }

    /** The publication's title above the article; ToolbarTheme replaces it with the logo. */
    public void bindHeader() {
        IssueInfo publication = article.publication;
        textView.setText(publication != null ? publication.title : null);
        TextBlock caption = article.getCaption(true);
        titleView.setText(caption != null ? caption.text : null);
        updateTitleLayout(this);
    }

    /** The summary, or the whole text once expanded or when it is short. */
    public void bindText() {
        String text = expanded ? TextUtils.join("\n\n", article.collectText(false, true, true)) : article.buildSummary();
        bodyView.setText(text);
        boolean hasMore = !expanded && article.textBlocks != null && article.textBlocks.size() > 1;
        expandButton.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    /** The author's follow button, the votes and the article's tags (a tag opens its section). */
    public void bindFooter() {
        com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel tags = findViewById(R.id.tags_panel);
        tags.setVisibility(!article.sidebars.isEmpty() && appConfiguration.articleFeatures.tagsEnabled ? View.VISIBLE : View.GONE);
        tags.setClickable(true);
        tags.setTags(article.sidebars);
        tags.setListener(new app.articledetails.ArticleTagsHandler(this));
        if (voteWidget == null) {
            voteWidget = new VoteWidget(article, this, disposables);
        }
        if (profile != null) {
            followButton.setOnClickListener(new FollowClickListener(this, profile.id));
        }
        updateFollowButton();
        updateFollowers();
    }

    /** The width images are loaded at: the view's, or the screen's before layout. */
    public int getImageMaxWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : DensityUtils.getMetrics(getContext()).x;
    }

    public void loadHeaderImage(int maxWidth) {
        if (headerImage == null || TextUtils.isEmpty(headerImage.getUrl())) {
            headerImageView.setVisibility(View.GONE);
            setBackground(DEFAULT_BACKGROUND);
            return;
        }
        headerImageView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(headerImage.getUrl()).apply(imageOptions)
                .override(maxWidth, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).into(headerImageView);
    }

    public void loadImage(int maxWidth) {
        loadHeaderImage(maxWidth);
        gallery.setImages(images, headerImage, imageOptions, maxWidth);
        imagesBound = true;
    }

    /** An image picked from the article's images becomes the header image. */
    public void setArticle(Article2 image) {
        headerImage = image;
        loadHeaderImage(getImageMaxWidth());
    }

    public boolean isImagesBound() {
        return imagesBound;
    }

    public boolean isLoaded() {
        return article != null && !loading;
    }

    public boolean hasContent() {
        return article != null && article.textBlocks != null && !article.textBlocks.isEmpty();
    }

    public boolean isConnected() {
        return NetworkUtils.isNetworkStateStable();
    }

    public boolean isFullLayout() {
        return article != null && article.isStandardLayout();
    }

    public boolean isPreviewShown() {
        return previewShown;
    }

    public boolean isLayoutReady() {
        return article != null && getWidth() > 0;
    }

    public boolean isReadyToShow() {
        return article != null && isAttachedToWindow();
    }

    public IssueInfo getPublication() {
        return article != null ? article.publication : null;
    }

    public ReadingSource getMode() {
        return mode;
    }

    public void setMode(ReadingSource mode) {
        this.mode = mode;
    }

    public DialogHelper getUserNotification() {
        return userNotification;
    }

    /**
     * The screen's toolbar, or the layout holding it, takes the article's header: the
     * publication's logo, else its title, on the toolbar's background. Null leaves it alone.
     */
    public void setupCoordinator(ViewGroup coordinator) {
        this.coordinator = coordinator;
        if (coordinator == null) {
            return;
        }
        toolbarTheme = new HeaderToolbarTheme(this);
        toolbarTheme.container = coordinator;
        toolbarTheme.baseColor = Color.BLACK;
        toolbarTheme.applyColors(getContext().getResources().getColor(R.color.toolbar_bg), Color.BLACK);
    }

    // Actions.

    public void expandArticle() {
        expanded = true;
        bindText();
    }

    /** The article's page, in the page preview. */
    public void openFullscreen() {
        previewShown = true;
        int page = article.thumbnail != null ? article.thumbnail.pageNumber : 0;
        if (listener != null) {
            listener.onPreviewClick(article, page, 0, this);
        }
    }

    public void openImage(Article2 image) {
        AppContext.getInstance().getNavigationController().openLink(getContext(), image.getUrl());
    }

    /** An item of the article: its article, when it has one, else its link. */
    public void openItem(Article2 item) {
        if (item.article != null && listener != null) {
            listener.openArticle(item.article);
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            AppContext.getInstance().getNavigationController().openLink(getContext(), item.getUrl());
        }
    }

    public void applyTextScale() {
        TextScaler.applyArticleStyles(titleView, null, null, bodyView);
    }

    public void updateTitle(String title) {
        textView.setText(title);
    }

    public void showLoading() {
        loading = true;
        updateView();
    }

    /** Loads the article's text again from its service. */
    public void loadArticle() {
        loading = true;
        updateView();
        Service from = service != null ? service : ServiceProvider.getService();
        disposables.add(ArticleRepository.loadArticle(from, article.getArticleId())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailsRefreshHandler(this, false), new ArticleErrorAdapter(3, this)));
    }

    @Override
    public String getTranslatedLanguageIso() {
        return translatedLanguageIso;
    }

    /** Translates the article into [language]; the badge shows the progress. */
    @Override
    public void setTranslation(Translator.Language language) {
        translatedLanguageIso = language.iso;
        if (originalImages == null) {
            originalImages = new ArrayList<>(images);
        }
        setTranslationBadge(new Resource.LoadingResource<>(null));
        disposables.add(Translator.translate(service, article, language)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TranslatedArticleHandler(this, language), new ArticleErrorHandler(this, language)));
    }

    public void setTranslationBadge(Resource<Boolean> resource) {
        translationBadge.showTranslationState(resource);
    }

    // State.

    /** The author's profile arrived: the follow button and the count show it. */
    public void updateContent() {
        profile = mediaMeta;
        bindFooter();
    }

    public void loadFollowState(MediaMeta author) {
        mediaMeta = author;
        updateContent();
    }

    public void updateFollowButton() {
        if (profile == null) {
            followButton.setVisibility(View.GONE);
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        followButton.setText(profile.followed ? R.string.following : R.string.follow);
        followButton.setSelected(profile.followed);
    }

    public void updateFollowers() {
        if (mediaMeta != null && profile != null) {
            followButton.setText(getResources().getString(profile.followed ? R.string.following : R.string.follow)
                    + " (" + mediaMeta.count + ")");
        }
    }

    public void showContent() {
        bodyView.setVisibility(View.VISIBLE);
    }

    /** Progress while loading; the retry button after a failed load. */
    public void updateView() {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        boolean failed = resource instanceof Resource.ErrorResource;
        findViewById(R.id.status).setVisibility(failed && !loading ? View.VISIBLE : View.GONE);
    }

    /** An order finished: its progress goes away. */
    public void updateProgress(boolean done) {
        loading = !done;
        updateView();
    }

    // Attachment: the events the view follows while on screen.

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        textScaleEvents.observeForever(textScaleObserver);
        followers.observeForever(followersObserver);
        attachedDisposables.add(EventBus.instance.listen(TextScaler.TextScaleEvent.class)
                .subscribe(new LiveDataForwarder(1, textScaleEvents)));
        attachedDisposables.add(EventBus.instance.listen(ProfileFollowers.class)
                .subscribe(new LiveDataConsumer(1, followers)));
        attachedDisposables.add(EventBus.instance.listen(ServicePair.class)
                .filter(new ValidFeedPredicate())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailsUpdateHandler(0, this)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedDisposables.clear();
        if (alsaNo != null) {
            alsaNo.release();
        }
        // The article's loads and the votes' events stop with the view; a new bind starts them.
        disposables.clear();
        voteWidget = null;
        textScaleEvents.removeObserver(textScaleObserver);
        followers.removeObserver(followersObserver);
    }

    // Helpers that listeners outside the view call.

    public static OrderHelper getOrderHelper(ArticleDetailsView view) {
        return view.orderHelper;
    }

    public static String getIssueId(ArticleDetailsView view) {
        IssueInfo publication = view.getPublication();
        return publication != null ? publication.issueId : null;
    }

    /** The title's height changes with a logo in place of its text. */
    public static void updateTitleLayout(ArticleDetailsView view) {
        view.titleView.requestLayout();
    }

    /** Loads the article again, after a failed load. */
    public static void reload(ArticleDetailsView view) {
        view.resource = null;
        view.loadArticle();
    }

    /** Closes the article. */
    public static void handleClick(ArticleDetailsView view) {
        if (view.listener != null) {
            view.listener.onClose();
        }
    }
}
