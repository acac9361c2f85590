package app.debug;

public interface FlagStore {
    void setShown(boolean shown);

    boolean isShown();

    boolean isEnabled();

    /**
     * Result is a boxed Boolean; unboxing a null result throws NullPointerException.
     */
    Boolean getOptIn(boolean defaultValue);

    boolean isPremium();
}
