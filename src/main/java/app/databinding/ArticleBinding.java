/*
 * Binds the article screen's views to typed fields. inflate() inflates the article layout and
 * hands its root to bind(), which looks up the header, pager, tools block and page preview in that
 * order and fails on the first one missing. The root is exposed twice, as the private root behind
 * getRoot() and as the public coordinator.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

/**
 * View binding of layout/article.xml, written by hand because this build generates none: the
 * article pager, the publication's header above it, the article tools below it, the preview of
 * the article's page, and the coordinator the pages anchor to.
 */
public final class ArticleBinding implements ViewBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final TextView header;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final ArticleToolsBlock toolsBlock;

    @NonNull
    public final AnimatedPagePreview pagePreview;

    private ArticleBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView header, @NonNull ViewPager2 pager,
                           @NonNull ArticleToolsBlock toolsBlock, @NonNull AnimatedPagePreview pagePreview) {
        this.rootView = rootView;
        // The layout's root is the coordinator itself, so both fields hold the same
        // CoordinatorLayout and no separate coordinator child is looked up.
        this.coordinator = rootView;
        this.header = header;
        this.pager = pager;
        this.toolsBlock = toolsBlock;
        this.pagePreview = pagePreview;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root gets no layout params from one and stays detached
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards means bind() receives the layout's own root;
        // inflating attached would return the parent instead, and bind() would search the wrong
        // view.
        View root = inflater.inflate(R.layout.article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ArticleBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, on failure, it holds the first missing view; with
        // header and pager found but no article_tools, the message names article_tools and
        // page_preview is never looked up.
        int id = R.id.header;
        TextView header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager != null) {
                id = R.id.article_tools;
                ArticleToolsBlock toolsBlock = ViewBindings.findChildViewById(rootView, id);
                if (toolsBlock != null) {
                    id = R.id.page_preview;
                    AnimatedPagePreview pagePreview = ViewBindings.findChildViewById(rootView, id);
                    if (pagePreview != null) {
                        // The cast requires a CoordinatorLayout root; any other root throws
                        // ClassCastException here, after all four children were found.
                        return new ArticleBinding((CoordinatorLayout) rootView, header, pager, toolsBlock, pagePreview);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
