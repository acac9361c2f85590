/*
 * Dialog button handler that opens the system's app details settings screen for this app's
 * package. The screen is started for a result, so the activity is told when the user returns.
 */
package app.settings.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public SettingsDialogClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts builds a package: URI from the app's package name, with no fragment.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), (String) null));
        // 22001 is the request code the activity's onActivityResult receives when the settings
        // screen closes.
        this.activity.startActivityForResult(intent, 22001);
    }
}
