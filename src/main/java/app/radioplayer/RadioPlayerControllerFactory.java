/*
 * Keeps only the five providers and reads none of them until get(), so each controller receives
 * whatever the providers return at the moment it is built.
 */
package app.radioplayer;

import android.content.Context;

import app.audio.AudioPlayer;
import app.config.AppConfiguration;
import app.connection.ConnectionSpeedMonitor;
import app.radio.loader.RadioNewspaperRepository;

/**
 * Builds a new RadioPlayerController on every get() from its five providers.
 */
public final class RadioPlayerControllerFactory implements dagger.internal.Factory<RadioPlayerController> {
    public final javax.inject.Provider<RadioNewspaperRepository> radioRepositoryProvider;
    public final javax.inject.Provider<AudioPlayer> audioPlayerProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ConnectionSpeedMonitor> connectionSpeedMonitorProvider;
    public final javax.inject.Provider<AppConfiguration> appConfigurationProvider;

    /**
     * The parameters are raw providers, so a provider of the wrong type is not caught here; it
     * fails with a ClassCastException at the first get().
     */
    public RadioPlayerControllerFactory(javax.inject.Provider radioRepositoryProvider, javax.inject.Provider audioPlayerProvider,
            javax.inject.Provider contextProvider, javax.inject.Provider connectionSpeedMonitorProvider,
            javax.inject.Provider appConfigurationProvider) {
        this.radioRepositoryProvider = radioRepositoryProvider;
        this.audioPlayerProvider = audioPlayerProvider;
        this.contextProvider = contextProvider;
        this.connectionSpeedMonitorProvider = connectionSpeedMonitorProvider;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public final RadioPlayerController get() {
        // Each provider is asked exactly once per build, in the order of the controller's
        // constructor parameters.
        return new RadioPlayerController(radioRepositoryProvider.get(), audioPlayerProvider.get(), contextProvider.get(),
                connectionSpeedMonitorProvider.get(), appConfigurationProvider.get());
    }
}
