/*
 * Declares the three operations an actions provider offers: binding a view, switching actions on
 * or off, and returning its ActionsConfig.
 */
package app.actions;

import android.view.View;

public interface ActionsConfigProvider {
    void bindView(View view);

    void setActionsEnabled(boolean enabled);

    ActionsConfig getActionsConfig();
}
