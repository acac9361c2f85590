/*
 * Interface for toggling and querying the Mirovik flag and sponsor presence.
 */
package app.debug;

public interface FlagStore {
    void setMirovikEnabled(boolean enabled);

    boolean isMirovikEnabled();

    boolean isMirovikAvailable();

    Boolean updateMirovikStatus(boolean enabled);

    boolean hasSponsor();
}
