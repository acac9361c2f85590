/*
 * Single-method callback interface that hands an AnimatorSet to the implementer to configure.
 */
package app.animation;

import android.animation.AnimatorSet;

public interface AnimatorSetConsumer {
    void configure(AnimatorSet set);
}
