/*
 * Contract for asking an activity for a permission and receiving its result.
 */
package analytics;

import android.app.Activity;

public interface PermissionView {
    void onPermissionResult(int i, String str);

    void requestPermission(Activity activity, int i, String str);
}
