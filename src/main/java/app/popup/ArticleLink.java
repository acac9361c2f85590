package app.popup;

/** Tries showMiroVikDialog again once the online state may be ready. */
public final class ArticleLink implements Runnable {
    public final PopupDialog popup;
    public final boolean disableOnlineStateRefresh;

    public ArticleLink(PopupDialog popup, boolean disableOnlineStateRefresh) {
        this.popup = popup;
        this.disableOnlineStateRefresh = disableOnlineStateRefresh;
    }

    @Override
    public void run() {
        popup.showMiroVikDialog(disableOnlineStateRefresh);
    }
}
