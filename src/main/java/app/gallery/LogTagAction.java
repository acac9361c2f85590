/*
 * A completion callback that only reads NewspaperView.TAG and has no other effect.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class LogTagAction implements io.reactivex.functions.Action {
    @Override
    public final void run() {
        String unused = NewspaperView.TAG;
    }
}
