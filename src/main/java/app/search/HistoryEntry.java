/*
 * Holds one search history query string. The no-argument constructor leaves query null.
 */
package app.search;

public final class HistoryEntry
{
    public HistoryEntry(String query)
    {
        this.query = query;
    }

    public HistoryEntry() { }

    public String query;
}
