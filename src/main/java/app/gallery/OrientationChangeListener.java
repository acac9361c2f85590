/*
 * Sensor-driven listener that watches for the display rotation changing while the reader's router
 * fragment is active. When it changes, the listener stores the new rotation in the view and
 * triggers a layout refresh.
 */
package app.gallery;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;

public final class OrientationChangeListener extends OrientationEventListener {
    public final NewspaperView view;

    public OrientationChangeListener(NewspaperView newspaperView, Context context) {
        // 3 is the sensor rate passed to OrientationEventListener,
        // SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.view = newspaperView;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int i) {
        NewspaperView newspaperView = this.view;
        int orientation = ((WindowManager) newspaperView.getSystemService("window")).getDefaultDisplay().getOrientation();
        RouterFragment routerFragment = newspaperView.routerFragment;
        // Angle updates arrive often; comparing with the stored rotation means the refresh fires
        // only when the display rotation value itself changes.
        if (routerFragment != null && routerFragment.isActive() && orientation != newspaperView.currentOrientation) {
            newspaperView.currentOrientation = orientation;
            NewspaperView.refreshAfterLayout(newspaperView);
        }
    }
}
