/*
 * Animates a labeled field's label colour when focus changes. Gaining focus fades it from white to
 * the main green, and losing focus fades it back from green to white. Each change runs for half a
 * second, and LabelColorUpdateListener applies every frame.
 */
package accounts.payment.listeners;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class LabelFocusListener implements View.OnFocusChangeListener {
    public final LabeledEditTextLayout layout;

    public LabelFocusListener(LabeledEditTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        LabeledEditTextLayout layout = this.layout;
        int white = layout.getResources().getColor(R.color.white);
        int green = layout.getResources().getColor(R.color.pressreader_main_green);
        // Start and end swap with hasFocus. ArgbEvaluator blends each colour channel, so partway
        // through the label shows a mix of the two colours rather than jumping between them.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), hasFocus ? white : green, hasFocus ? green : white);
        animator.addUpdateListener(new LabelColorUpdateListener(layout));
        animator.setDuration(500L);
        animator.start();
    }
}
