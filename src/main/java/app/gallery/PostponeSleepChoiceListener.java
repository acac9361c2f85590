/*
 * When a popup menu choice is made, closes the menu and opens a single-choice dialog of
 * postpone-sleep durations, with the stored index preselected. Picking a duration is handled by
 * PostponeSleepDurationListener, and Cancel only dismisses.
 */
package app.gallery;

import com.evsanor.bp.android.R;

import app.di3.AppContext;
import app.ui.Listener;
import app.ui.ThemedPopupMenu;

public final class PostponeSleepChoiceListener implements Listener.ChoiceListener {
    public final ReaderActivity owner;
    public final ThemedPopupMenu dialog;

    public PostponeSleepChoiceListener(ReaderActivity readerActivity, ThemedPopupMenu themedPopupMenu) {
        this.owner = readerActivity;
        this.dialog = themedPopupMenu;
    }

    @Override
    public final void onChoice(int i) {
        ReaderActivity owner = this.owner;
        this.dialog.dismiss();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(owner, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        // The labels and the preselected index both come from app settings, so the checked row
        // reflects the stored value.
        builder.setSingleChoiceItems(AppContext.getInstance().getSettings().getPostponeSleepLabels(), AppContext.getInstance().getSettings().getPostponeSleepIndex(), new PostponeSleepDurationListener(owner));
        builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener());
        builder.create().show();
    }
}
