/*
 * Base for image requests that build a Glide bitmap request for a given view and carry a loaded
 * flag and a priority; clone returns a shallow copy, or null if cloning is refused.
 */
package ui;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

import logging.Logger;

public abstract class ImageRequestBase implements Cloneable {
    public boolean loaded;
    public int priority;

    public abstract RequestBuilder<Bitmap> createRequest(View view);

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.log(e);
            return null;
        }
    }
}
