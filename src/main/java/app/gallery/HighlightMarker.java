/*
 * Receives a Grid and gathers every id found in its cells. It then walks each article of the
 * current issue layout together with its linked chain, and sets highlighted on any article whose
 * fallbackTitle is among those ids. This consumer only sets the flag and never clears it.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.ArrayList;
import java.util.HashSet;

import io.reactivex.functions.Consumer;
import grid.Cell;
import grid.Grid;
import app.layout2.Article;
import app.layout2.IssueLayout;

public final class HighlightMarker implements Consumer<Object> {
    public final NewspaperView view;

    public HighlightMarker(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        Grid grid = (Grid) obj;
        IssueLayout issueLayout = this.view.issueItem.issueLayout;
        // ids referenced by any cell of the grid
        HashSet<Object> hashSet = new HashSet<>();
        // Both bounds include one index beyond rows() and columns(row), and positions where cellAt
        // returns null are skipped.
        for (int row = 0; row < grid.rows() + 1; row++) {
            for (int column = 0; column < grid.columns(row) + 1; column++) {
                Cell cell = grid.cellAt(row, column);
                if (cell != null) {
                    hashSet.add(cell.fourthId);
                    hashSet.add(cell.thirdId);
                    hashSet.add(cell.secondId);
                    hashSet.add(cell.firstId);
                }
            }
        }
        for (Article article : issueLayout.getArticlesList()) {
            // An article can belong to several chains and be checked more than once; setting the
            // flag again has no further effect.
            ArrayList<Article> chain = article.collectChain(true, true);
            for (Article linked : chain) {
                if (hashSet.contains(linked.fallbackTitle)) {
                    linked.highlighted = true;
                }
            }
        }
    }
}
