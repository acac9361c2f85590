package app.callbacks;

import app.bookopen.OpenBookHelper;
import app.accounts.InvokeHelpersKt;
import app.layout2.Article;

import hw.l_2;

import xu.e_2;
import xu.i_2;
import xu.j_2;

// One target object serves as a page-size consumer, a mapping function or a predicate.
public final class TripleIntConsumer implements j_2, i_2, e_2 {
    public final Object target;

    public TripleIntConsumer(Object obj) {
        target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Expects at least three ints, in the order width, height, length; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        int[] values = (int[]) obj;
        int width = values[0];
        int height = values[1];
        int length = values[2];
        ((Article) target).setPageSize(width, height, length);
    }

    @Override
    public Object apply(Object obj) {
        // apply and test need target to be an l_2.
        return (OpenBookHelper.Result) InvokeHelpersKt.checkedInvoke((l_2) target, "$tmp0", obj, "p0", obj);
    }

    @Override
    public boolean test(Object obj) {
        // A null result throws NullPointerException when unboxed to boolean.
        return (Boolean) InvokeHelpersKt.checkedInvoke((l_2) target, "$tmp0", obj, "p0", obj);
    }
}
