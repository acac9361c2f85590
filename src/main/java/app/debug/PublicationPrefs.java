package app.debug;

import java.util.List;

import kotlin.Unit;

public interface PublicationPrefs {
    Unit load();

    void setEnabled(boolean enabled);

    List<String> getNames();

    Unit find(String str);

    String getName();

    int getPriority();

    Unit update(boolean b);
}
