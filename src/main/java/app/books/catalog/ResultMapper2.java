package app.books.catalog;

import app.accounts.InvokeHelpersKt;

import bookmodel.BooksListItem;

public final class ResultMapper2 implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 function;

    public ResultMapper2(AuthorMapper productMerger2) {
        this.function = productMerger2;
    }

    /**
     * Passes the input to the wrapped AuthorMapper through invoke. A result that is not
     * BooksListItem fails the cast.
     */
    @Override
    public final Object apply(Object obj) {
        return (BooksListItem) InvokeHelpersKt.invokeWithChecks(this.function, "$tmp0", obj, "p0", obj);
    }
}
