package app.radioplayer;

import android.content.Context;

import app.audio.AudioPlayer;
import app.config.AppConfiguration;
import app.connection.ConnectionSpeedMonitor;
import app.radio.loader.RadioNewspaperRepository;

/**
 * Plays the radio: the repository that loads it, the audio output, the context, the connection's
 * speed monitor and the configuration, one controller for the whole app graph.
 */
public final class RadioPlayerController {
    public final RadioNewspaperRepository radioRepository;
    public final AudioPlayer audioPlayer;
    public final Context context;
    public final ConnectionSpeedMonitor connectionSpeedMonitor;
    public final AppConfiguration appConfiguration;

    public RadioPlayerController(RadioNewspaperRepository radioRepository, AudioPlayer audioPlayer, Context context,
            ConnectionSpeedMonitor connectionSpeedMonitor, AppConfiguration appConfiguration) {
        this.radioRepository = radioRepository;
        this.audioPlayer = audioPlayer;
        this.context = context;
        this.connectionSpeedMonitor = connectionSpeedMonitor;
        this.appConfiguration = appConfiguration;
    }
}
