/*
 * Base for background loads that deliver a bitmap into a view held only weakly. bind stamps the
 * view with a tag, and a load stays valid only while the view is alive, still carries that tag and
 * the task is not cancelled; rebinding the view for another item therefore silently invalidates
 * older loads. decodeBitmap loads from a local file or downloads it, checking validity between
 * steps, and postBitmap hands the result to a ViewUpdater on the view's thread. targetHash gives
 * ImageExecutor the per-view key it uses to replace earlier tasks.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import app.account.NetworkUtils;
import app.account.ThreadPoolManager;
import app.ui.BitmapTarget;
import app.catalog3.ApiRequest;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

import logging.Logger;

import app.storage.FileIO;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ImageLoadTask extends ThreadPoolManager.CancellableTask {
    /**
     * Each task owns one target; the inner class reads the task's cancelled flag through its outer
     * instance.
     */
    public final ImageTarget target = new ImageTarget();

    public final class ImageTarget {
        public final ImageLoadTask imageLoadTask = ImageLoadTask.this;
        /**
         * Views are held weakly so a queued task never keeps a discarded view or its activity
         * alive.
         */
        public WeakReference<View> placeholder;
        public Object tag;
        public WeakReference<View> view;

        public ImageTarget() {
        }

        public final boolean isValid() {
            WeakReference<View> weakReference = this.view;
            View view;
            if (weakReference != null) {
                view = weakReference.get();
            } else {
                view = null;
            }
            // The view still belongs to this load only while it carries the same tag
            if (view != null && this.tag != null) {
                ImageLoaderManager manager = ImageLoaderManager.instance;
                // The tag is stored on the view under this fixed resource id, so another bind on
                // the same view overwrites it and makes this target invalid.
                if (this.tag.equals(view.getTag(R.id.add_comment))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * With clearImage set, the old bitmap is removed at once so a recycled view does not show
         * the previous item while loading; the placeholder, if still alive, is shown until
         * ViewUpdater hides it.
         */
        public final void bind(View view, Object tag, boolean clearImage) {
            this.tag = tag;
            this.view = new WeakReference<>(view);
            ImageLoaderManager manager = ImageLoaderManager.instance;
            if (view != null) {
                view.setTag(R.id.add_comment, tag);
            }
            if (clearImage) {
                if (view instanceof BitmapTarget) {
                    ((BitmapTarget) view).setViewImageBitmap(null);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }
            Reference reference = this.placeholder;
            if (reference == null || reference.get() == null) {
                return;
            }
            this.placeholder.get().setVisibility(View.VISIBLE);
        }

        /**
         * Checking validity here as well as in ViewUpdater avoids posting work for a view that has
         * already been rebound; with allowNull false a null bitmap posts nothing and the view
         * keeps its current image.
         */
        public final void postBitmap(Bitmap bitmap, boolean allowNull) {
            ImageLoadTask imageLoadTask = ImageLoadTask.this;
            if ((allowNull || bitmap != null) && isValid() && !imageLoadTask.cancelled.get()) {
                View view = this.view.get();
                view.post(new ViewUpdater(this, view, bitmap));
            }
        }
    }

    /**
     * Tasks for the same live view share its hashCode and so one registry key; without a view, the
     * inherited hashCode keeps the task under its own key.
     */
    public final int targetHash() {
        ImageTarget imageTarget = this.target;
        return (imageTarget.view == null || imageTarget.view.get() == null) ? super.hashCode() : imageTarget.view.get().hashCode();
    }

    public final boolean isTargetValid() {
        return this.target.isValid() && !this.cancelled.get();
    }

    /**
     * Returns null whenever the target turns invalid, the file is missing and the network is not
     * stable, or any step throws; validity is rechecked after each slow step so abandoned loads
     * stop early.
     */
    public final Bitmap decodeBitmap(Service service, File file, String url) {
        Bitmap decoded;
        try {
            if (!isTargetValid()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap result = null;
            // An empty cached file is treated as missing, and a failed decode falls through to a
            // fresh download.
            if (file.exists() && file.length() > 0) {
                try {
                    decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (Throwable e) {
                    Logger.log(e);
                    decoded = null;
                }
                result = decoded;
            }
            if (!isTargetValid()) {
                return null;
            }
            if (result != null) {
                return result;
            }
            if (!NetworkUtils.isNetworkStateStable()) {
                return null;
            }
            // Downloading to a name_tmp sibling means an interrupted download never leaves a
            // partial file at the cache path.
            File tempFile = new File(file.getParent(), file.getName() + "_tmp");
            if (ApiRequest.download(service, tempFile, url)) {
                if (!isTargetValid()) {
                    return null;
                }
                try {
                    if (tempFile.exists() && tempFile.length() > 0) {
                        result = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                        // The temp file is decoded first, then copied over the cache file for
                        // later loads.
                        FileIO.copy(tempFile, file, false);
                    }
                } catch (Throwable e) {
                    Logger.log(e);
                }
            }
            // The temp file is deleted on every path that reaches here, whether or not the
            // download succeeded.
            tempFile.delete();
            if (!isTargetValid()) {
                return null;
            }
            return result;
        } catch (Throwable e) {
            Logger.log(e);
            return null;
        }
    }
}
