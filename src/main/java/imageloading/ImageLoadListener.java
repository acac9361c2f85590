package imageloading;

import com.bumptech.glide.load.engine.GlideException;

import kotlin.Unit;

import y8.g_2;

public final class ImageLoadListener<T> implements g_2<T> {
    public kotlin.jvm.functions.Function0<Unit> onFailure;

    @Override
    public final void d(GlideException e) {
        kotlin.jvm.functions.Function0<Unit> onFailure = this.onFailure;
        if (onFailure != null) {
            onFailure.invoke();
        }
    }

    @Override
    public final boolean i(Object o) {
        return false;
    }
}
