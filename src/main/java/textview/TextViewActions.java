package textview;

/**
 * The answers of the auto-translation prompt (app.translationnotice.TranslationNoticeDialog).
 */
public final class TextViewActions {

    private TextViewActions() {
    }

    public interface Listener {

        /** The reader kept the language pair: the prompt's positive answer. */
        void onOpen();

        /** The reader closed the prompt without keeping the pair. */
        void onClose();
    }
}
