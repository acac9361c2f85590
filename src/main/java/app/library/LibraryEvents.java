package app.library;

/** Events of the library, posted on the event bus. */
public final class LibraryEvents {

    /** The setting that limits downloads to wifi was changed. */
    public static final class DataAccessChanged {
    }
}
