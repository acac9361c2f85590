package com.evsanor.pressreader.android.newspaperview;

import com.evsanor.bp.android.R;

/**
 * The attribute sets the reader's views read from their layouts.
 */
public final class Styleables {

    /** NewspaperRenderView's attributes; index 0 is pageMode. */
    public static final int[] newspaperRenderView = R.styleable.NewspaperRenderView;

    private Styleables() {
    }
}
