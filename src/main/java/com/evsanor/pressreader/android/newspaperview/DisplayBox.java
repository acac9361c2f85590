package com.evsanor.pressreader.android.newspaperview;

import java.util.Collections;

/**
 * What a render view shows at once (one page or a spread): its page links, its size at a scale
 * and the scales it fits at.
 */
public interface DisplayBox {
    ArticleLink[] getLinks();

    boolean isFitWidth();

    boolean hasOnlyLeft();

    boolean hasOnlyRight();

    /** Width at the current scale. */
    int getWidth();

    int getWidth(float scale);

    /** Height at the current scale. */
    int getHeight();

    int getHeight(float scale);

    /** Starts loading the pages of the links. */
    void subscribe();

    void clear();

    int getOffsetFor(float scale);

    int getCenteredOffset();

    float getScale(boolean fitWidth);

    float getFitScale();

    float getMinScale();

    boolean isBeyondFit(float scale);

    void updateMinScale();

    boolean isNearSpread(float touchX);

    /** Highlight boxes drawn over the pages; none unless the box keeps some. */
    default Iterable<PageBox> getBoxes() {
        return Collections.emptyList();
    }

    /** Forgets the links' visible parts, so the next layout computes them again. */
    default void reset() {
        for (ArticleLink link : getLinks()) {
            link.reset();
        }
    }

    /** The pages changed (e.g. access after sign-in): drop what was prepared so it is drawn anew. */
    default void invalidate() {
        clear();
    }
}
