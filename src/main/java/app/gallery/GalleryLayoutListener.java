/*
 * Waits for a global layout pass of the gallery, then stores the pager width on the fragment. If
 * the image list is already loaded, it also records the image count and sets a new
 * ImagePagerAdapter built from that list.
 */
package app.gallery;

import android.view.ViewTreeObserver;

import binding.GalleryPagerAdapterHolder;
import com.evsanor.pressreader.android.ArticleImageGalleryFragment;

import java.util.ArrayList;

public final class GalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GalleryPagerAdapterHolder holder;
    public final ArticleImageGalleryFragment gallery;

    public GalleryLayoutListener(GalleryPagerAdapterHolder holder, ArticleImageGalleryFragment gallery) {
        this.holder = holder;
        this.gallery = gallery;
    }

    @Override
    public final void onGlobalLayout() {
        GalleryPagerAdapterHolder holder = this.holder;
        // The listener removes itself first, so each registration runs this body once.
        holder.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The width is read inside a layout callback, after the pager has been measured and laid
        // out.
        int width = holder.pager.getWidth();
        ArticleImageGalleryFragment gallery = this.gallery;
        gallery.galleryWidth = width;
        ArrayList value = (ArrayList) gallery.imagesLiveData.getValue();
        // With no image list yet, only the width is stored; imageCount and the adapter are set
        // together, and only when the list exists.
        if (value != null) {
            gallery.imageCount = value.size();
            GalleryPagerAdapterHolder binding = gallery.getHolder();
            ArticleImageGalleryFragment.ImagePagerAdapter adapter = gallery.new ImagePagerAdapter(value);
            binding.pager.setAdapter(adapter);
        }
    }
}
