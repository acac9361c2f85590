/*
 * Models one block of article text: its string, the page rectangles it covers, a numeric type and
 * a list of formatting markups. Blocks are built from a plain string, from JSON (a bare string or
 * an object with text, role and markups), or empty on the SAX path, where BlockHolder registers
 * listeners that create the block on element start and then fill its text and rects. getHtml and
 * isEmpty read back what those constructors stored.
 */
package app.layout2;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.json.JsonUtils;

public final class TextBlock {
    public String text;
    public final ArrayList rects;
    /**
     * 0 for plain text; the JSON constructor sets 1 for annotation or quote, 2 for title or
     * paratitle, and 3 when an HTML markup is kept.
     */
    public int type;
    public final ArrayList markups;

    public TextBlock(String str) {
        this.rects = new ArrayList();
        this.type = 0;
        this.markups = new ArrayList();
        this.text = str;
    }

    /**
     * Returns the html attribute of the first markup whose formatting is HTML, or null when there
     * is none; a matching markup without attributes also yields null.
     */
    public final String getHtml() {
        Markup markup;
        Iterator it = this.markups.iterator();
        while (true) {
            if (!it.hasNext()) {
                markup = null;
                break;
            }
            markup = (Markup) it.next();
            if (markup.formatting == Formatting.HTML) {
                break;
            }
        }
        if (markup == null) {
            return null;
        }
        return markup.html;
    }

    public final boolean isEmpty() {
        // A block with no text still counts as content if it has at least one rect.
        return TextUtils.isEmpty(this.text) && this.rects.size() == 0;
    }

    @Override
    public final String toString() {
        return this.text;
    }

    public TextBlock() {
        this.rects = new ArrayList();
        this.type = 0;
        this.markups = new ArrayList();
    }

    public static final class Markup {
        public final Formatting formatting;
        public final int start;
        public final String href;
        public final String html;
        public final int end;

        public Markup(JsonElement jsonElement) {
            this.start = JsonUtils.getInt(jsonElement, "start", 0);
            this.end = JsonUtils.getInt(jsonElement, "end", 0);
            // Codes outside 0 to 7 map to UNDEFINED, so an unknown formatting never throws.
            this.formatting = Formatting.valueOf(JsonUtils.getInt(jsonElement, "formatting", 0));
            JsonObject attributes = JsonUtils.getObject("attributes", jsonElement);
            if (attributes != null) {
                this.href = JsonUtils.getString(attributes, "href", "");
                this.html = JsonUtils.getString(attributes, "html", "");
                JsonUtils.getInt(attributes, "width", 0);
                JsonUtils.getInt(attributes, "height", 0);
                return;
            }
            // Without an attributes object both href and html stay null, which getHtml reports as
            // no HTML.
            this.href = null;
            this.html = null;
        }
    }

    public enum Formatting {
        UNDEFINED(0),
        BOLD(1),
        ITALIC(2),
        LINK(3),
        QUOTE(4),
        UPPERCASE(5),
        LOWERCASE(6),
        HTML(7);
        
        /**
         * Linear search over the constants; e.g. 4 gives QUOTE and 9 gives UNDEFINED.
         */
        public static Formatting valueOf(int i) {
            for (Formatting formatting : values()) {
                if (formatting.value == i) {
                    return formatting;
                }
            }
            return UNDEFINED;
        }

        Formatting(int i) {
            this.value = i;
        }

        public final int value;
    }

    public static final class BlockHolder {
        public TextBlock block;

        /**
         * Wires three SAX listeners to this holder: element start replaces block, and the text and
         * rect children write into whichever block is current, so the start event must come first.
         */
        public BlockHolder(Element element) {
            element.setStartElementListener(new ArticleStartListener(this));
            element.getChild("text").setEndTextElementListener(new TextEndListener2(0, this));
            element.getChild("rect").setEndTextElementListener(new RectEndListener(0, this));
        }

        /**
         * Returns null both before any element has started and when the current block has neither
         * text nor rects.
         */
        public final TextBlock getBlock() {
            TextBlock textBlock = this.block;
            if (textBlock != null && !textBlock.isEmpty()) {
                return this.block;
            }
            return null;
        }
    }

    public TextBlock(JsonElement jsonElement) {
        this.rects = new ArrayList();
        this.type = 0;
        this.markups = new ArrayList();
        if (jsonElement.isJsonPrimitive()) {
            this.text = jsonElement.getAsString();
        } else if (jsonElement.isJsonObject()) {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            // Text falls back to an empty string when neither key is present, while the role
            // lookup defaults to null.
            this.text = JsonUtils.firstString(asJsonObject, "", "Text", "text");
            String role = JsonUtils.firstString(asJsonObject, null, "Role", "type");
            // Markups are read only when a role is present; an object without Role or type gets
            // its text only.
            if (role != null) {
                switch (role) {
                    case "annotation":
                        this.type = 1;
                        break;
                    case "title":
                    case "paratitle":
                        this.type = 2;
                        break;
                    default:
                        break;
                }
                JsonArray jsonArray = null;
                for (String str : new String[]{"markups", "Markups"}) {
                    jsonArray = JsonUtils.getArray(str, asJsonObject);
                    if (jsonArray != null) {
                        break;
                    }
                }
                if (jsonArray != null) {
                    Iterator<JsonElement> it = jsonArray.iterator();
                    while (it.hasNext()) {
                        JsonElement next = it.next();
                        if (next.isJsonObject()) {
                            Markup markup = new Markup(next);
                            Formatting formatting = Formatting.BOLD;
                            Formatting formatting2 = markup.formatting;
                            // Bold, italic, link, uppercase and lowercase spans are kept only when
                            // non-empty, e.g. start 3 and end 3 is dropped; other formattings are
                            // kept at any range.
                            if ((formatting2 != formatting && formatting2 != Formatting.ITALIC && formatting2 != Formatting.LINK && formatting2 != Formatting.UPPERCASE && formatting2 != Formatting.LOWERCASE) || markup.end > markup.start) {
                                this.markups.add(markup);
                                // A kept markup can overwrite the type set from the role: a quote
                                // makes it 1 and HTML makes it 3, with the last such markup
                                // deciding.
                                if (formatting2 == Formatting.QUOTE) {
                                    this.type = 1;
                                } else if (formatting2 == Formatting.HTML) {
                                    this.type = 3;
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            }
        }
    }
}
