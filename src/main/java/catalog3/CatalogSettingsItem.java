/*
 * Value object holding a single count; equality, hash and its text form all use it, and the
 * no-argument constructor sets the count to 0.
 */
package catalog3;

import text.ToStringHelper;

public final class CatalogSettingsItem {
    public final int placeholderItemCount;

    public CatalogSettingsItem() {
        this(0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CatalogSettingsItem)) {
            return false;
        }
        CatalogSettingsItem other = (CatalogSettingsItem) o;
        return placeholderItemCount == other.placeholderItemCount;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(placeholderItemCount);
    }

    @Override
    public final String toString() {
        // Yields text such as CatalogSettingsItem(placeholderItemCount=3); the count and the
        // closing parenthesis are passed to ToStringHelper.finish.
        return ToStringHelper.finish(new StringBuilder("CatalogSettingsItem(placeholderItemCount="),
                placeholderItemCount, ')');
    }

    public CatalogSettingsItem(int count) {
        placeholderItemCount = count;
    }
}
