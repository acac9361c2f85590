package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Passed as the radio load's completion handler; reading NewspaperView.TAG is its only effect.
 */
public final class LogTagAction implements xu.a_2 {
    @Override
    public final void run() {
        String unused = NewspaperView.TAG;
    }
}
