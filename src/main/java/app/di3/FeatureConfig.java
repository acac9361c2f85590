package app.di3;

public final class FeatureConfig {
    public final boolean debugMode;

    /**
     * The builder uses FeatureConfig(true) when no config is supplied.
     */
    public FeatureConfig(boolean config) {
        this.debugMode = config;
    }
}
