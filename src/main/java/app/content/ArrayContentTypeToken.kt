/*
 * Supplies Gson the full generic type ArrayList of CollectionEntry for deserialization.
 */
package app.content

import bookdata.CollectionEntry
import com.google.gson.reflect.TypeToken

class ArrayContentTypeToken : TypeToken<ArrayList<CollectionEntry>>()
