/*
 * Glide app module that registers loaders for four model types: three load to InputStream and one
 * PDF model decodes to Bitmap. Two static helpers cancel Glide work on a view or a target. They
 * return at once on null input, skip the clear when the hosting activity is found and already
 * destroyed, and log any error instead of throwing it.
 */
package thumbnail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;

import java.io.InputStream;

import app.bridge.ProviderFactory;

import images.ImageModel;

import loaders.StreamModelLoaderFactory;

import logging.Logger;

import navigation.NavigationController;

import app.pdf.PdfImageModel;
import app.pdf.PdfImageModelLoaderFactory;

import streams.StreamModel;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.target.Target;

@GlideModule
public final class ThumbnailGlideModule extends AppGlideModule {

	@Deprecated
	public static void clearView(Context context, View view) {
		if (context == null || view == null) {
			return;
		}

		// Clearing is skipped for an activity that is already destroyed
		Activity mainActivity = NavigationController.ActivityResolver.findActivity(context);
		// When no activity is found the clear still runs; only a found, destroyed activity stops
		// it.
		if (mainActivity == null || !mainActivity.isDestroyed()) {
			// Any Throwable from Glide is caught and passed to Logger.log, so it does not reach
			// the caller.
			try {
				Glide.with(context).clear(view);
			} catch (Throwable err) {
				Logger.log(err);
			}
		}
	}

	@Deprecated
	public static void clearTarget(Context context, Target<?> target) {
		if (context == null || target == null) {
			return;
		}

		Activity mainActivity = NavigationController.ActivityResolver.findActivity(context);
		// Same rule as clearView: only a found, destroyed activity prevents the clear.
		if (mainActivity == null || !mainActivity.isDestroyed()) {
			try {
				Glide.with(context).clear(target);
			} catch (Throwable err) {
				Logger.log(err);
			}
		}
	}

	@Override
	public final void registerComponents(Context context, Glide glide, Registry registry) {
		// append puts each loader after any already registered for the same model and data
		// classes, so those are tried first.
		registry.append(PdfImageModel.class, InputStream.class, new PdfImageModelLoaderFactory());
		registry.append(ImageModel.class, InputStream.class, new ProviderFactory());
		registry.append(StreamModel.class, InputStream.class, new StreamModelLoaderFactory());
		// This PdfImageModel from pdf.image is a different class from the app.pdf one above, and
		// it decodes to Bitmap, not InputStream.
		registry.append(pdf.image.PdfImageModel.class, android.graphics.Bitmap.class, new pdf.image.PdfImageLoaderFactory());
	}
}
