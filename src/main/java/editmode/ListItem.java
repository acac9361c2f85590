package editmode;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.catalog.Publication2;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A row of the publications list: a section header or a publication cell. The value is what the
 * row shows; two rows are equal when they are of the same kind and show the same value.
 */
public abstract class ListItem<T> {

    public enum HeaderStyle {
        Top,

        Big,

        Normal
    }

    @NonNull
    private final T value;

    ListItem(@NonNull T value) {
        this.value = value;
    }

    @NonNull
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return value.equals(((ListItem<?>) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * A section title with its description line, drawn in the given style.
     */
    public static final class Header extends ListItem<String> {

        @NonNull
        private final String subtitle;
        @NonNull
        private final HeaderStyle style;

        public Header(@NonNull String title, @NonNull String subtitle, @NonNull HeaderStyle style) {
            super(title);
            this.subtitle = subtitle;
            this.style = style;
        }

        @NonNull
        public String getTitle() {
            return getValue();
        }

        @NonNull
        public String getSubtitle() {
            return subtitle;
        }

        @NonNull
        public HeaderStyle getStyle() {
            return style;
        }

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && subtitle.equals(((Header) other).subtitle) && style == ((Header) other).style;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getValue(), subtitle, style);
        }
    }

    /**
     * A publication cell.
     */
    public static final class PublicationItem extends ListItem<List<Publication2>> {

        public PublicationItem(@NonNull Publication2 publication) {
            super(Collections.singletonList(publication));
        }

        @NonNull
        public List<Publication2> getPublications() {
            return getValue();
        }
    }
}
