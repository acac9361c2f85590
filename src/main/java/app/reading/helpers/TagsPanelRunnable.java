/*
 * Runnable that passes the captured tag to the panel's tag click listener when it runs.
 */
package app.reading.helpers;

import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.layout2.Tag;

public final class TagsPanelRunnable implements Runnable {
    public final TagsPanel panel;
    public final Tag tag;

    public TagsPanelRunnable(TagsPanel panel, Tag tag) {
        this.panel = panel;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // The listener is read at run time, not at construction, and a missing one makes the run a
        // no-op.
        TagsPanel.TagClickListener listener = (panel).tagClickListener;
        if (listener != null)
            listener.onTagClick(tag);
    }

}
