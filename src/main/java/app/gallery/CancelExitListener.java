/*
 * Dialog button handler that cancels the dialog, finishes the reader activity, and then posts an
 * ItemEvent carrying the issue it was showing, so bus listeners receive that item.
 */
package app.gallery;

import android.content.DialogInterface;

import bus.EventBus;
import com.evsanor.pressreader.android.NewspaperView;
import app.events2.ItemEvent;

public final class CancelExitListener implements DialogInterface.OnClickListener {
    public final NewspaperView view;

    public CancelExitListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewspaperView newspaperView = this.view;
        dialogInterface.cancel();
        newspaperView.finish();
        EventBus eventBus = EventBus.instance;
        eventBus.post(new ItemEvent(newspaperView.issueItem));
    }
}
