package app.gallery;

import app.storage.FragmentTransitions;

public final class FragmentActionInvoker implements hw.l_2 {
    @Override
    public final Object invoke(Object obj) {
        // Applies the scale-fade transition to the passed object and always returns null.
        androidx.fragment.app.o0_2 transaction = (androidx.fragment.app.o0_2) obj;
        FragmentTransitions.setScaleFadeTransition(transaction);
        return null;
    }
}
