package app.books;

import java.util.ArrayList;
import java.util.List;

import bookmodel.BooksListItem;
import kotlin.jvm.functions.Function3;

/**
 * Joins a book's related sections in order: its category, its collections, then its authors.
 * Each part is one section or a list of them (empty when the part had nothing to load).
 */
public final class SectionsCombiner implements Function3<Object, Object, Object, List<BooksListItem>> {

    public static final SectionsCombiner INSTANCE = new SectionsCombiner();

    private SectionsCombiner() {
    }

    @Override
    public List<BooksListItem> invoke(Object category, Object collections, Object authors) {
        List<BooksListItem> sections = new ArrayList<>();
        add(sections, category);
        add(sections, collections);
        add(sections, authors);
        return sections;
    }

    private static void add(List<BooksListItem> sections, Object part) {
        if (part instanceof BooksListItem) {
            sections.add((BooksListItem) part);
        } else if (part instanceof List) {
            for (Object item : (List<?>) part) {
                if (item instanceof BooksListItem) {
                    sections.add((BooksListItem) item);
                }
            }
        }
    }
}
