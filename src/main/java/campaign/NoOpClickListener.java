/*
 * Click listener whose onClick does nothing for any view.
 */
package campaign;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {

    }
}
