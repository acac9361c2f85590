package app.audio;

/**
 * The radio's audio output, one for the whole app graph; the radio player controller takes it.
 */
public final class AudioPlayer {
}
