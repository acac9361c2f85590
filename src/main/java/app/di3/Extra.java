package app.di3;

import android.content.Context;

/**
 * The root component's context module: holds the application context its providers hand out.
 */
public final class Extra {
    public Context context;

    public Extra(Context context) {
        this.context = context;
    }
}
