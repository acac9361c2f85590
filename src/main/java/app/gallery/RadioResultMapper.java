package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * The radio arrived with articles to play (an issue without any fails the load instead):
 * the reader's radio tool is shown.
 */
public final class RadioResultMapper implements io.reactivex.functions.Consumer {
    public final NewspaperView view;

    public RadioResultMapper(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void accept(Object radioResponse) {
        NewspaperView view = this.view;
        if (!view.isFinishing() && view.readerToolbar != null) {
            view.readerToolbar.state.radio = true;
            view.readerToolbar.apply();
        }
    }
}
