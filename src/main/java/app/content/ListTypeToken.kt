/*
 * Gives Gson the generic type List of BookPurchaseProduct, which ListParser parses into.
 */
package app.content

import bookmodel.BookPurchaseProduct
import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<List<out BookPurchaseProduct>>()
