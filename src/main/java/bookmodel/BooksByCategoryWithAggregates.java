package bookmodel;

import java.util.List;

import books.Book;

/**
 * The books catalog grouped by genre: one section per genre with its first books, and the
 * catalog's aggregates.
 */
public class BooksByCategoryWithAggregates {
    private List<Section> sections;
    private BookAggregates aggregates;

    /** The server's sections; none when it sent none. */
    public List<Section> getSections() {
        return sections != null ? sections : java.util.Collections.emptyList();
    }

    public BookAggregates getAggregates() {
        return aggregates;
    }

    /**
     * One genre's books; totalCount is the server's count of the genre's books, as it sent it.
     */
    public static class Section {
        private BookCategory category;
        private List<Book> books;
        private String totalCount;

        public BookCategory getCategory() {
            return category;
        }

        public List<Book> getBooks() {
            return books;
        }

        public String getTotalCount() {
            return totalCount;
        }
    }
}
