package app.books;

import bookmodel.BooksListItem;
import kotlin.jvm.functions.Function1;

/**
 * Keeps only collection sections that hold at least one book.
 */
public final class CollectionSectionMapper implements Function1<Object, Boolean> {

    public static final CollectionSectionMapper INSTANCE = new CollectionSectionMapper();

    private CollectionSectionMapper() {
    }

    @Override
    public Boolean invoke(Object section) {
        return section instanceof BooksListItem && !((BooksListItem) section).getItems().isEmpty();
    }
}
