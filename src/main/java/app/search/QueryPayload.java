/*
 * A string query produces a JSON object with a "query" key, and the two-argument form adds an "in"
 * key. A Provider payload has its get result passed through. getQuery and toString's JSON branch
 * work on the JSON form only, and get works on the provider form only.
 */
package app.search;

import logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps either a JSON search request (kind 0) or a provider (kind 1). Which methods can be
 * used depends on kind.
 */
public final class QueryPayload implements javax.inject.Provider
{
    public final Object payload;
    public final int kind;

    /**
     * A JSONException from put is only logged, which leaves the object without a "query" key;
     * getQuery then returns an empty string through optString.
     */
    public QueryPayload(String query)
    {
        kind = 0;
        JSONObject obj = new JSONObject();
        payload = obj;

        try
        {
            obj.put("query", query);
        }
        catch (JSONException ex)
        {
            Logger.log(ex);
        }
    }

    // Same as the single-argument form, but limits the search to articles.
    public QueryPayload(String query, int mode)
    {
        kind = 0;
        JSONObject obj = new JSONObject();
        payload = obj;

        try
        {
            obj.put("query", query);
            obj.put("in", "Articles");
        }
        catch (JSONException ex)
        {
            Logger.log(ex);
        }
    }

    public QueryPayload(javax.inject.Provider payload)
    {
        kind = 1;
        this.payload = payload;
    }

    @Override
    public String toString()
    {
        // Kind 0 serializes the JSON, so new QueryPayload("tea") gives {"query":"tea"}. Kind 1
        // falls back to Object.toString.
        switch(kind)
        {
            case 0:
                return ((JSONObject)payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Valid only for kind 0, because a provider payload fails the JSONObject cast.
     */
    public String getQuery()
    {
        return ((JSONObject)payload).optString("query");
    }

    @Override
    public Object get()
    {
        // Valid only for kind 1. A null from the wrapped provider throws NullPointerException
        // instead of being returned.
        Object data = ((javax.inject.Provider)payload).get();

        if (data == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

        return data;
    }
}
