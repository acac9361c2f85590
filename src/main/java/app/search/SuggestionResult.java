/*
 * Carries the SearchAdapter.SearchResults for one suggestion request. The field starts as null.
 */
package app.search;

public class SuggestionResult<T>
{
    public SearchAdapter.SearchResults items;
}
