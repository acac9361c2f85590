package bookmodel;

/**
 * A series a book belongs to, with the book's number in it.
 */
public class BookSeries {
    private int id;
    private String seriesName;
    private String number;

    public BookSeries() {
    }

    public BookSeries(int id, String seriesName, String number) {
        this.id = id;
        this.seriesName = seriesName;
        this.number = number;
    }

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
