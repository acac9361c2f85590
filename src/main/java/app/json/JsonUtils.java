package app.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Locale;
import java.util.function.UnaryOperator;

/**
 * Null-safe readers for Gson trees. A key may be a dotted path ("size.width"); a missing key, a
 * JSON null or a value of the wrong kind gives the default.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The element at key (a dotted path) inside element, or null when absent or JSON null.
     */
    public static JsonElement getElement(String key, JsonElement element) {
        JsonElement current = element;
        for (String part : key.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(part);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    public static JsonObject getObject(String key, JsonElement element) {
        JsonElement value = getElement(key, element);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    public static JsonArray getArray(String key, JsonElement element) {
        JsonElement value = getElement(key, element);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    public static boolean getBoolean(String key, JsonElement element) {
        JsonPrimitive value = primitive(key, element);
        return value != null && (value.isBoolean() ? value.getAsBoolean() : "true".equalsIgnoreCase(value.getAsString()) || "1".equals(value.getAsString()));
    }

    public static int getInt(JsonElement element, String key, int defValue) {
        JsonPrimitive value = primitive(key, element);
        if (value == null) {
            return defValue;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long getLong(JsonElement element, String key, long defValue) {
        JsonPrimitive value = primitive(key, element);
        if (value == null) {
            return defValue;
        }
        try {
            return value.getAsLong();
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String getString(JsonElement element, String key, String defValue) {
        JsonPrimitive value = primitive(key, element);
        return value != null ? value.getAsString() : defValue;
    }

    public static String getStringOrDefault(JsonElement element, String key, String defValue) {
        return getString(element, key, defValue);
    }

    /**
     * The string of the first key that is present, or defValue when none is.
     */
    public static String getFirstString(JsonElement element, String defValue, String... keys) {
        for (String key : keys) {
            JsonPrimitive value = primitive(key, element);
            if (value != null) {
                return value.getAsString();
            }
        }
        return defValue;
    }

    public static String firstString(JsonElement element, String defValue, String... keys) {
        return getFirstString(element, defValue, keys);
    }

    public static int getFirstInt(JsonElement element, int defValue, String... keys) {
        for (String key : keys) {
            if (primitive(key, element) != null) {
                return getInt(element, key, defValue);
            }
        }
        return defValue;
    }

    public static JsonObject getFirstObject(JsonElement element, String... keys) {
        for (String key : keys) {
            JsonObject value = getObject(key, element);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Each item becomes a number, boolean or string element, in iteration order.
     */
    public static JsonArray toJsonArray(Collection<?> items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            if (item instanceof Number) {
                array.add((Number) item);
            } else if (item instanceof Boolean) {
                array.add((Boolean) item);
            } else {
                array.add(item == null ? null : String.valueOf(item));
            }
        }
        return array;
    }

    /**
     * Rewrites every key of the tree in place in lower case ("PageWidth" becomes "pagewidth"), for
     * readers that look keys up lower-cased.
     */
    public static JsonElement normalizeKeys(JsonElement element) {
        return renameKeys(element, key -> key.toLowerCase(Locale.ROOT));
    }

    /**
     * Rewrites every key of the tree in place so that it starts with a lower-case letter
     * ("CampaignId" becomes "campaignId"), matching the field names the models read.
     */
    public static JsonElement normalize(JsonElement element) {
        return renameKeys(element, key -> key.isEmpty() ? key : Character.toLowerCase(key.charAt(0)) + key.substring(1));
    }

    private static JsonElement renameKeys(JsonElement element, UnaryOperator<String> rename) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            ArrayList<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
            for (Map.Entry<String, JsonElement> entry : entries) {
                object.remove(entry.getKey());
            }
            for (Map.Entry<String, JsonElement> entry : entries) {
                object.add(rename.apply(entry.getKey()), renameKeys(entry.getValue(), rename));
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                renameKeys(item, rename);
            }
        }
        return element;
    }

    private static JsonPrimitive primitive(String key, JsonElement element) {
        JsonElement value = getElement(key, element);
        return value != null && value.isJsonPrimitive() ? value.getAsJsonPrimitive() : null;
    }
}
