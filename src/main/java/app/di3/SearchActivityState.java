package app.di3;

/**
 * Whether the user is searching; choosing a search result (a publication, a book or an interest)
 * marks the search inactive.
 */
public final class SearchActivityState {

    private volatile boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
