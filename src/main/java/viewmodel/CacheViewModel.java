/*
 * Android ViewModel holding two untyped maps that keep insertion order and live as long as the
 * ViewModel itself.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;

public final class CacheViewModel extends ViewModel {
    public final LinkedHashMap itemsById = new LinkedHashMap();

    public final LinkedHashMap itemOrder = new LinkedHashMap();
}
