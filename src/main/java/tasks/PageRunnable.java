package tasks;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * One posted job of several, told apart by kind: 1 updates the section labels of a page slider
 * (target) once a refresh has laid it out.
 */
public final class PageRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PageRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((PageSliderView) target).updateSectionViews();
                break;
            default:
                throw new IllegalStateException("PageRunnable " + kind + " is unknown");
        }
    }
}
