package app.books.catalog;

import app.accounts.InvokeHelpersKt;

import books.BooksListItem;

public final class ResultMapper implements xu.i_2 {
    public final hw.l_2 function;

    public ResultMapper(FeedMergeMapper feedMergeMapper) {
        this.function = feedMergeMapper;
    }

    /**
     * Passes the input to the wrapped FeedMergeMapper through invoke. A result that is not
     * BooksListItem fails the cast.
     */
    @Override
    public final Object apply(Object obj) {
        return (BooksListItem) InvokeHelpersKt.invoke(this.function, "$tmp0", obj, "p0", obj);
    }
}
