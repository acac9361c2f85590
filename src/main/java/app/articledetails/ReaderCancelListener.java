/*
 * When the progress dialog is cancelled, drops the presenter's reference to it, so that later
 * presenter code finds no dialog.
 */
package app.articledetails;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

public final class ReaderCancelListener implements DialogInterface.OnCancelListener {
    public final ArticlePopupPresenter presenter;

    public ReaderCancelListener(ArticlePopupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.presenter.progressDialog = null;
    }
}
