/*
 * Holds one product's display fields, where balance, dates and period may be null.
 */
package purchase

data class PurchaseProductsVmModel(
    val id: Int,
    val productName: String,
    val balance: String?,
    val renewalDate: String?,
    val endDate: String?,
    val period: String?,
    val backArchive: String
)
