package imageloading;

import com.bumptech.glide.load.engine.GlideException;

import uv.p_2;

import y8.g_2;

public final class ImageLoadListener<T> implements g_2<T> {
    public hw.a_2<p_2> onFailure;

    @Override
    public final void d(GlideException e) {
        hw.a_2<p_2> onFailure = this.onFailure;
        if (onFailure != null) {
            onFailure.invoke();
        }
    }

    @Override
    public final boolean i(Object o) {
        return false;
    }
}
