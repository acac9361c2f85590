package app.catalog3;

import com.google.gson.JsonElement;

/**
 * Parses the first entry of the "Articles" array in a JSON response.
 */
public final class ArticleParser implements io.reactivex.functions.Function {

    /**
     * Plain concatenation; a null argument becomes the text "null".
     */
    public static String concatStrings(String str1, String str2) {
        return str1 + str2;
    }

    @Override
    public Object apply(Object obj) {
        // Only the first "Articles" entry is parsed; an empty array throws
        // IndexOutOfBoundsException and later entries are ignored.
        return app.article.ArticleParser.parseArticle(((JsonElement) obj).getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
    }
}
