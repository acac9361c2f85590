package app.catalog3;

import com.google.gson.JsonElement;

/**
 * Parses one article answer (the JSON object of v1/articles/{id}) into an Article.
 */
public final class JsonObjectMapper implements io.reactivex.functions.Function {

    /**
     * Plain concatenation; a null argument becomes the text "null".
     */
    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    @Override
    public Object apply(Object obj) {
        return app.article.ArticleParser.parseArticle(((JsonElement) obj).getAsJsonObject());
    }
}
