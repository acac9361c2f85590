package app.toolbar;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.events2.ToolModes;

/**
 * The page reader's tools: the page toolbar and the navigation panel, set from one state so both
 * show the same choices.
 */
public final class ReaderToolbar {
    public final PageViewToolbar toolbar;
    public final NewspaperViewNavigationPanel panel;
    public final State state = new State();

    /**
     * What the tools reflect: whether the issue has articles (text view), radio, the page mode
     * and whether the publication is among the reader's favourites.
     */
    public static final class State {
        public boolean hasArticles;
        public boolean radio;
        public boolean doublePage;
        public boolean doublePageAvailable = true;
        public boolean favorite;
    }

    public ReaderToolbar(PageViewToolbar toolbar, NewspaperViewNavigationPanel panel) {
        this.toolbar = toolbar;
        this.panel = panel;
    }

    /**
     * Shows the state. The panel is only updated once its item is set, since its buttons come
     * from the item's layout.
     */
    public void apply() {
        toolbar.setDoublePage(state.doublePage);
        toolbar.setDoublePageVisibility(state.doublePageAvailable);
        if (panel.currentIssue == null) {
            return;
        }
        panel.setActionVisibility(ToolModes.ToolType.TextView, state.hasArticles);
        panel.setActionVisibility(ToolModes.ToolType.PageView, state.hasArticles);
        panel.setActionVisibility(ToolModes.ToolType.Radio, state.radio);
        panel.setActionVisibility(ToolModes.ToolType.Favorites, true);
        panel.setActionVisibility(ToolModes.ToolType.More, true);
        panel.setIsFavorite(state.favorite);
    }
}
