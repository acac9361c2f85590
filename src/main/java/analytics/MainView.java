/*
 * Contract for a main screen that the caller drives: on/off switches for loading, refreshing,
 * enabled and visible, plus show and hide calls for offline, retry, dialog, empty and welcome
 * states.
 */
package analytics;

public interface MainView {
    void dismissDialog();

    void hideOffline();

    void hideRetry();

    void reloadPage();

    void scrollToTop();

    void setEnabled(boolean z);

    void setItemChecked(int i, boolean z);

    void setLoading(boolean z);

    void setRefreshing(boolean z);

    void setVisible(boolean z);

    void showDialog();

    void showEmptyState();

    void showOffline();

    void showRetry();

    void showWelcome();
}
