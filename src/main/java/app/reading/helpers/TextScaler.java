/*
 * Sizes and styles the text views of an article. A user scale level from -3 to 3 is kept in the
 * main preferences. The increase and decrease methods step it within those bounds, save it and
 * post a TextScaleEvent on the default EventBus. getTextScaleOffset turns the level into an sp
 * offset added to a base size for each text role, and the apply methods set size, typeface and
 * line spacing. The configured base sizes are read once at class load, but the custom-font flag is
 * read on every call.
 */
package app.reading.helpers;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evsanor.bp.android.R;

import bus.EventBus;
import app.config.AppSettings;
import app.di3.AppContext;

public final class TextScaler {

    /**
     * These static finals are read when the class is first loaded, so they keep the configuration
     * values from that moment.
     */
    public static final int headlineSize = AppContext.getInstance().getAppConfiguration().textView.headlineSize;
    public static final int subHeadlineSize = AppContext.getInstance().getAppConfiguration().textView.subHeadlineSize;
    public static final int bylineSize = AppContext.getInstance().getAppConfiguration().textView.bylineSize;

    public static final int bodySize = AppContext.getInstance().getAppConfiguration().textView.bodySize;

    /**
     * When set, positive scale levels are squared before being multiplied by the step.
     */
    public static final boolean squaredScale = AppContext.getInstance().getAppConfiguration().textView.squaredScale;


    public static boolean isCustomFontEnabled() {
        return AppContext.getInstance().getAppConfiguration().appearance.customFontsEnabled;
    }

    public static void increaseTextScale() {
        AppSettings settings = AppContext.getInstance().getAppSettings();

        int viewScale = settings.getTextViewScale();
        // The level stops at 3, and at the limit nothing is saved and no event is posted.
        if (viewScale < 3) {
            viewScale++;
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so event receivers already read the new level.
            settings.mainPrefs.edit().putInt("text_view_scale_native", viewScale).apply();
            EventBus.DEFAULT.post(new TextScaleEvent());
        }
    }

    public static void decreaseTextScale() {
        AppSettings settings = AppContext.getInstance().getAppSettings();

        int viewScale = settings.getTextViewScale();
        // The level stops at -3, just as increases stop at 3.
        if (viewScale > -3) {
            viewScale--;
            settings.mainPrefs.edit().putInt("text_view_scale_native", viewScale).apply();
            EventBus.DEFAULT.post(new TextScaleEvent());
        }
    }

    public static int getTextScaleOffset() {

        int offset = AppContext.getInstance().getAppSettings().getTextViewScale();
        if (offset > 0 && squaredScale) {
            offset = offset * offset;
        }
        // Example with scaleStep 2: level 2 with squaring gives 4 * 2 = 8 sp, and level -2 is
        // never squared, giving -4 sp.
        return offset * AppContext.getInstance().getAppConfiguration().textView.scaleStep;
    }

    /**
     * Each null view is skipped, so callers can pass only the parts an article has.
     */
    public static void applyArticleStyles(TextView headline, TextView subHline, TextView byline, TextView body) {
        if (headline != null) {
            int textSize = headlineSize + getTextScaleOffset();
            headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (isCustomFontEnabled()) {
                Typeface tface = ResourcesCompat.getFont(headline.getContext(), R.font.headline_font);
                headline.setTypeface(tface);
            } else {
                // Without custom fonts the headline uses the default bold typeface.
                headline.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        if (subHline != null) {
            int textSize = subHeadlineSize + getTextScaleOffset();
            subHline.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (isCustomFontEnabled()) {
                Typeface tface = ResourcesCompat.getFont(subHline.getContext(), R.font.sub_headline_font);
                // Without custom fonts the subheadline keeps its current typeface.
                subHline.setTypeface(tface);
            }
            subHline.setLineSpacing(0, 1.2f);
        }

        applyByline(byline);
        applyBody(body);
    }

    public static void applyByline(TextView byline) {
        if (byline != null) {
            int textSize = bylineSize + getTextScaleOffset();
            byline.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (isCustomFontEnabled()) {
                Typeface tface = ResourcesCompat.getFont(byline.getContext(), R.font.byline_font);
                byline.setTypeface(tface);
            }
        }
    }

    public static void applyDeck(TextView deck) {
        if (deck != null) {
            // Base size 22 is fixed here, not taken from the configuration.
            int textSize = 22 + getTextScaleOffset();
            deck.setTypeface(null, Typeface.BOLD);
            deck.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            deck.setLineSpacing(0, 1.2f);
        }
    }

    public static void applyCaption(TextView caption) {
        if (caption != null) {
            int textSize = 18 + getTextScaleOffset();
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            caption.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyQuote(TextView quote) {
        if (quote != null) {
            int textSize = 16 + getTextScaleOffset();
            quote.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Quotes always use the merriweather font, whatever the custom-font flag says.
            Typeface tface = ResourcesCompat.getFont(quote.getContext(), R.font.merriweather);
            quote.setTypeface(tface);
        }
    }

    public static void applyBody(TextView body) {
        if (body != null) {
            int textSize = bodySize + getTextScaleOffset();
            body.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Three cases: the custom body font, otherwise merriweather unless the default font is
            // configured, and otherwise the typeface is left unchanged.
            if (isCustomFontEnabled()) {
                Typeface tface = ResourcesCompat.getFont(body.getContext(), R.font.body_font);
                body.setTypeface(tface);
            } else if (!AppContext.getInstance().getAppConfiguration().display.useDefaultFont) {
                Typeface tf = ResourcesCompat.getFont(body.getContext(), R.font.merriweather);
                body.setTypeface(tf);
            }
            body.setLineSpacing(0, 1.3f);
        }
    }

    public static void applyHeadline(TextView headline) {
        if (headline != null) {
            // Base 32 is fixed, unlike applyArticleStyles, which uses the configured headlineSize.
            int textSize = 32 + getTextScaleOffset();
            headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (isCustomFontEnabled()) {
                Typeface tface = ResourcesCompat.getFont(headline.getContext(), R.font.headline_font);
                headline.setTypeface(tface);
            } else {
                headline.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * Empty marker posted after each change of the scale level.
     */
    public static final class TextScaleEvent {
    }
}
