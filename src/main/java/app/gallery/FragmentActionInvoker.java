/*
 * A Kotlin function object that applies the scale-fade transition to the fragment transaction it
 * is given and returns null.
 */
package app.gallery;

import app.storage.FragmentTransitionsKt;

public final class FragmentActionInvoker implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) obj;
        FragmentTransitionsKt.setScaleFadeTransition(transaction);
        return null;
    }
}
