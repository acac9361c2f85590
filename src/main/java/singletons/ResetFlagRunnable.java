package singletons;

import app.di3.AppContext;

import xu.a_2;

public final class ResetFlagRunnable implements a_2 {
    public ResetFlagRunnable() {
    }

    @Override
    public final void run() {
        // Each run sets the settings flag to false, so repeating it changes nothing.
        AppContext.getInstance().getSettings().setFlag(false);
    }
}
