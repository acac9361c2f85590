package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Region;

import app.articles2.Category;
import app.articles2.ContentInfo;
import app.articles2.Language;
import bookmodel.BookCategory;

/**
 * The filter bar of a publications list (id filter_view). Its category, collection, country,
 * language and region pickers hand their choice to the listener the list screen sets; a choice
 * made while no listener is set is dropped.
 */
public class PublicationsFilterView extends LinearLayout {

    public interface Listener {

        void onCategorySelected(@NonNull Category category, @Nullable NewspaperFilter filter);

        void onCollectionSelected(@NonNull BookCategory category, @NonNull NewspaperFilter filter);

        void onCountrySelected(@NonNull ContentInfo country, @NonNull NewspaperFilter filter);

        void onLanguageSelected(@NonNull Language language, @NonNull NewspaperFilter filter);

        void onRegionSelected(@NonNull Region region);
    }

    @Nullable
    private Listener listener;

    public PublicationsFilterView(Context context) {
        this(context, null);
    }

    public PublicationsFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Nullable
    public Listener getListener() {
        return listener;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }
}
