package app.library;

public final class ResetFlagTask implements xu.a_2 {

    public ResetFlagTask() {
    }

    @Override
    public void run() {
        // reloading is static, so clearing it affects every catalog.
        MyLibraryCatalog.reloading = false;
    }
}
