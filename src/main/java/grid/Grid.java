package grid;

/**
 * Cells in rows, each row with its own number of columns; rows() and columns(row) give the last
 * index (HighlightMarker visits 0..rows() and 0..columns(row)). A position without a cell gives null.
 */
public interface Grid {
    int rows();

    int columns(int row);

    Cell cellAt(int row, int column);
}
