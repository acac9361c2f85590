/*
 * Opens the confirmed outside link with an ACTION_VIEW intent after closing the question.
 */
package app.popup;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import app.di3.AppContext;
import logging.Logger;

/** "Yes" on the question whether to leave for an outside link: the link opens in a browser. */
public final class MediaItem implements DialogInterface.OnClickListener {
    public final WebViewClient client;
    public final String url;

    public MediaItem(WebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is started from the application context, which is not an activity, so Android
        // requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getInstance().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
