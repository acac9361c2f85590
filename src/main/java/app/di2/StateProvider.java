/*
 * Supplies a new StubBookRepository on each get(); AppComponents caches one through DoubleCheck as
 * its NewspaperCatalog.
 */
package app.di2;

import app.books.catalog.StubBookRepository;

import dagger.internal.Provider;

public final class StateProvider implements Provider {
    public final StateFactory stateFactory;

    public StateProvider(StateFactory stateFactory) {
        super();
        this.stateFactory = stateFactory;
    }

    @Override // dagger.internal.Provider
    public final Object get() {
        // getClass() throws NullPointerException when stateFactory is null.
        stateFactory.getClass();
        return new StubBookRepository();
    }
}
