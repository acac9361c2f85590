package app.books;

import com.google.gson.JsonElement;

import repository.CacheRepository;

/**
 * Keeps the reader's collections, as the server sent them, in the collections cache of the
 * repository (target), so they can be shown offline.
 */
public final class CollectionsMapper implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public CollectionsMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        ((CacheRepository) target).write(CacheRepository.COLLECTIONS_FILE, (JsonElement) obj);
    }
}
