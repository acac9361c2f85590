package bookmodel;

/**
 * A series a book belongs to, with the book's number in it.
 */
public class BookSeries {
    private int id;
    private String seriesName;
    private String number;

    public int getId() {
        return id;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getNumber() {
        return number;
    }
}
