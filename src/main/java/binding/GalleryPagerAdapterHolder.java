/*
 * Builds the gallery screen's views in code, not from a layout resource: inflate creates a black
 * FrameLayout and stacks inside it a full-size ViewPager, a close button pinned to the top end and
 * a hidden resume button at the bottom centre, then wraps the four views in the binding. The
 * constructor is private and only stores the views, so inflate is the one way to get a binding.
 * getRoot hands the frame to whoever shows the screen.
 */
package binding;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * View binding of the image gallery screen (ArticleImageGalleryFragment), written by hand because
 * this build generates none: the image pager over a black background, a close button at the top
 * and the button that resumes a paused slideshow at the bottom.
 */
public final class GalleryPagerAdapterHolder implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView resumeButton;

    private GalleryPagerAdapterHolder(@NonNull FrameLayout root, @NonNull ViewPager pager,
                                      @NonNull ImageView closeButton, @NonNull ImageView resumeButton) {
        this.root = root;
        this.pager = pager;
        this.closeButton = closeButton;
        this.resumeButton = resumeButton;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static GalleryPagerAdapterHolder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater is used only for its context; nothing is read from XML, so the views exist
        // exactly as built below.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(inflater.getContext());
        // A generated id cannot clash with resource ids; the pager's saved state and any fragment
        // pages it hosts are keyed by its view id.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeButton = new ImageView(inflater.getContext());
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // FrameLayout draws children in the order they are added, so the close button, added after
        // the pager, sits on top of the images.
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        ImageView resumeButton = new ImageView(inflater.getContext());
        resumeButton.setImageResource(android.R.drawable.ic_media_play);
        // Starts GONE, so it takes no space and receives no clicks until other code makes it
        // visible.
        resumeButton.setVisibility(View.GONE);
        root.addView(resumeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // Attaches only when asked and a parent exists; otherwise the caller must add root itself,
        // and root carries no layout params until then.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new GalleryPagerAdapterHolder(root, pager, closeButton, resumeButton);
    }
}
