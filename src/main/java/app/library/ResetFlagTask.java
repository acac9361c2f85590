package app.library;

import library.MyLibraryCatalog;

public final class ResetFlagTask implements io.reactivex.functions.Action {

    public ResetFlagTask() {
    }

    @Override
    public void run() {
        // isReloading is static, so clearing it affects every catalog.
        MyLibraryCatalog.isReloading = false;
    }
}
