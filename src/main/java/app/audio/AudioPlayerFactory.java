package app.audio;

/**
 * Stateless: builds a new AudioPlayer on every get(); one instance (InstanceHolder.INSTANCE) serves
 * every component.
 */
public final class AudioPlayerFactory implements dagger.internal.Factory<AudioPlayer> {
    @Override
    public final AudioPlayer get() {
        return new AudioPlayer();
    }

    public static final class InstanceHolder {
        public static final AudioPlayerFactory INSTANCE = new AudioPlayerFactory();
    }
}
