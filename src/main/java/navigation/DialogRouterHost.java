package navigation;

import com.evsanor.pressreader.android.core.RouterFragment;

/**
 * An activity that hosts the app's routers: the main router for full screens and the dialog
 * router for screens shown over them.
 */
public interface DialogRouterHost {

    RouterFragment getMainRouter();

    RouterFragment getDialogRouter();

    /**
     * The router that screens opened from this host go to.
     */
    RouterFragment getRouterFragment();

    /**
     * The router currently on top.
     */
    RouterFragment currentFragment();
}
