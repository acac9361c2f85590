package app.debug;

import java.util.List;

import uv.p_2;

public interface PublicationPrefs {
    p_2 load();

    void setEnabled(boolean enabled);

    List<String> getNames();

    p_2 find(String str);

    String getName();

    int getPriority();

    p_2 update(boolean b);
}
