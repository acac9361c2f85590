package bookmodel;

/**
 * A contributor of a book: an author, or the publisher or translator. Authors marked not visible
 * are not shown.
 */
public class BookAuthor {
    private Integer id;
    private String name;
    private boolean visible = true;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }
}
