/*
 * Holds a static, process-wide reference to a radio component, replaced on every set call.
 */
package app.di.radio;

public interface RadioComponentProvider {

    public static final int DEFAULT_VALUE = 0;

    final class RadioComponentHolder {
        public static RadioComponentProvider provider;

        public static void set(RadioModule.RadioComponent componentProvider) {
            provider = componentProvider;
        }
    }
}
