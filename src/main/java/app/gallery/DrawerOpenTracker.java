package app.gallery;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerOpenTracker implements DrawerLayout.e_2 {
    public float lastOffset;
    public boolean opened;

    @Override
    public final void a(float f) {
        // Marks the drawer opened once the offset passes 0.3 while increasing; b() clears the
        // flag.
        if (!this.opened && f > 0.3 && f > this.lastOffset) {
            this.opened = true;
        }
        this.lastOffset = f;
    }

    @Override
    public final void b() {
        this.opened = false;
    }
}
