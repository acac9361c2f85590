/*
 * Stand-in for androidx.viewbinding.ViewBinding, the one interface of the Android Gradle plugin's
 * viewbinding library, which no registry here serves: a layout's binding class implements it to
 * hand out the layout's root view.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
