package com.evsanor.pressreader.android.pageslider;

/**
 * Brings the section list back in line with the page strip once a refresh has laid out the
 * adapters.
 */
public final class SectionSyncRunnable implements Runnable {
    public final PageSliderView view;

    public SectionSyncRunnable(PageSliderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.syncSectionToPage();
    }
}
