/*
 * Holds a helper that stores one boolean in shared preferences, and an RxJava consumer whose
 * accept only reads the controller's shared loader.
 */
package app.pageslider.thumbs;

import android.content.SharedPreferences;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

public final class PreferenceWriter implements io.reactivex.functions.Consumer {

    public static void setPreference(final SharedPreferences prefs, final String key, final boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no result.
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void accept(Object object) {
        // only touches the shared page stream; the value is not used
        io.reactivex.internal.schedulers.ExecutorScheduler updates = PageSliderController.loader;
    }
}
