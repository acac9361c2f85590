package app.books.catalog;

import app.accounts.InvokeHelpersKt;

public final class TupleMapper implements xu.i_2 {
    public final hw.l_2 function;

    public TupleMapper(BooksAvailableMapper booksAvailableMapper) {
        this.function = booksAvailableMapper;
    }

    /**
     * Passes the input to the wrapped BooksAvailableMapper through invoke. A result that is not
     * tu.v_2 fails the cast.
     */
    @Override
    public final Object apply(Object obj) {
        return (tu.v_2) InvokeHelpersKt.invoke(this.function, "$tmp0", obj, "p0", obj);
    }
}
