package app.books.catalog;

import app.accounts.InvokeHelpersKt;

public final class TupleMapper2 implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 function;

    public TupleMapper2(RecentlyAddedLoader booksSourceMapper) {
        this.function = booksSourceMapper;
    }

    /**
     * Passes the input to the wrapped BooksSourceMapper through invoke. A result that is not
     * io.reactivex.SingleSource fails the cast.
     */
    @Override
    public final Object apply(Object obj) {
        return (io.reactivex.SingleSource) InvokeHelpersKt.invokeWithChecks(this.function, "$tmp0", obj, "p0", obj);
    }
}
