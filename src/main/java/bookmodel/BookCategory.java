package bookmodel;

/**
 * A genre of the books catalog.
 */
public class BookCategory {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
