/*
 * Glide request listener that runs the optional onFailure callback when a load fails. Both methods
 * return false, so Glide still passes each outcome on to the target as usual.
 */
package imageloading;

import com.bumptech.glide.load.engine.GlideException;

import kotlin.Unit;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener<T> implements RequestListener<T> {
    public kotlin.jvm.functions.Function0<Unit> onFailure;

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        kotlin.jvm.functions.Function0<Unit> onFailure = this.onFailure;
        // A null onFailure makes failures silent.
        if (onFailure != null) {
            onFailure.invoke();
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(T o, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
