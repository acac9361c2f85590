package app.gallery;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerOpenTracker extends DrawerLayout.SimpleDrawerListener {
    public float lastOffset;
    public boolean opened;

    @Override
    public final void onDrawerSlide(android.view.View drawerView, float f) {
        // Marks the drawer opened once the offset passes 0.3 while increasing; onDrawerClosed clears the
        // flag.
        if (!this.opened && f > 0.3 && f > this.lastOffset) {
            this.opened = true;
        }
        this.lastOffset = f;
    }

    @Override
    public final void onDrawerClosed(android.view.View drawerView) {
        this.opened = false;
    }
}
