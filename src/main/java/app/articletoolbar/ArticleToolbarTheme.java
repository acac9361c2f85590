package app.articletoolbar;

import app.ui.ToolbarTheme;

/**
 * The toolbar theme of the article screens. In compact mode, or while the text color is the base
 * color, the toolbar shows the publication's logo in place of its title.
 */
public abstract class ArticleToolbarTheme extends ToolbarTheme {
    public boolean compact;
    public int baseColor;

    public ArticleToolbarTheme() {
    }
}
