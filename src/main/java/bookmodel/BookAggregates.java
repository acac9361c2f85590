package bookmodel;

import java.util.List;

import filters.FilterItem;

/**
 * What the grouped books search counts over the whole catalog: the genres that have books, and
 * the filter options the books list can offer. Either may be missing.
 */
public class BookAggregates {
    private List<BookCategory> categories;
    private List<FilterItem> filterOptions;

    public List<BookCategory> getCategories() {
        return categories;
    }

    public List<FilterItem> getFilterOptions() {
        return filterOptions;
    }
}
