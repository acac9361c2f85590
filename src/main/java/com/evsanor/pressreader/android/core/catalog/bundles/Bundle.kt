/*
 * Holds one purchasable catalog bundle: its pricing, period, purchase mode and the per-title
 * NewspaperBundleInfo entries that decide which cids it covers. The cid checks treat an entry
 * whose cid is "all" as covering every title, while getInfoIds leaves such entries out. period
 * turns periodCode into a BillingPeriod, and periodLength turns that period into a count.
 * isValidOn measures both startOffset and periodCode from the current time. writeToParcel and
 * CREATOR must write and read the same fields in the same order, and fields outside that list come
 * back from a parcel with their defaults.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.account.BillingPeriod
import catalogitems.ArticleBase as BaseItem
import app.pricing.parsePrice
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.iap.IapProduct
import java.util.Calendar
import java.util.Date

class Bundle : BaseItem(), Parcelable {


    var bundleId: Long = 0
    var catalogId: String = "0"
    var title: String? = null
    var purchaseMode: PurchaseMode = PurchaseMode.Undefined
    var startOffset: String? = null //number followed by unit: h, d, m or y
    var periodCode: String? = null //num.characters
    var issueCount: Int? = null
    var priceText: String? = null
    var periodUnit: String? = null
    var autoRenew: Boolean = false
    var trial: Boolean = false
    var active: Boolean = false
    var hidden: Boolean = false
    var expiryDate: Date? = null
    var bundleType: BundleType? = null
    var sortOrder: Int = 0
    var description: String? = null
    var subtitle: String? = null
    var shortName: String? = null
    var priceString: String? = null
    var notes: String? = null
    // Attributes of the catalog's <bundle> element (app.catalog3.BundleListener).
    var productId: String? = null
    var appProductId: String? = null
    var issueDateFrom: String? = null
    var issueDateTo: String? = null
    var issueDateToCount: Int = 0
    var issueDateToType: String? = null
    var isFlexible: Boolean = false
    var isRenewable: Boolean = false
    var isRenewableInAppStore: Boolean = false
    var isSubscription: Boolean = false
    var startDate: Date? = null
    var issuesLimit: Int = 0
    var prepaidIssuesExpiredAfter: String? = null
    var itunesProductId: String? = null
    var currency: String? = null
    var status: Int = 0
    var isUnlimited: Boolean = false
    var order: Long = 0
    /** Not part of any scheduled bundle (BundlesLoader). */
    var isStandalone: Boolean = false
    /**
     * -1 marks a price not yet parsed; priceParsed replaces it on first read, while any other
     * value set here is returned as it is.
     */
    var price: Float? = -1f
    var subscribed: Boolean? = null
    var promoted: Boolean = false
    var count: Int = 0
    var iapProduct: IapProduct? = null
    /**
     * Evaluated once on first access, so iapProduct must be assigned before anything reads this; a
     * later assignment is not seen, and a null product stays cached as null.
     */
    val lazyProduct = lazy { iapProduct?.productDetails }
    /**
     * BundleExpander appends up to 15 publications here, and newspapers keeps only the
     * Publication2 items.
     */
    val resultItems = ArrayList<Any>()
    val tags = ArrayList<String>()
    val bundleInfos = ArrayList<NewspaperBundleInfo>()
    var isLocked: Boolean = false
    var allAccess: Boolean = false

    enum class PurchaseMode {
        Undefined, PrepaidIssueDates, PrepaidIssues, PrepaidIssueDateList
    }

    enum class BundleType(val value: Int) {
        All(0),
        Newspaper(1),
        Magazine(2),
        Undefined(-1);

        companion object
    }

    /**
     * Lists the cids of the entries in their order, leaving out any "all" entry, so a bundle whose
     * only entry is "all" gives an empty list; duplicates are kept.
     */
    fun getInfoIds(): ArrayList<String> {
        return ArrayList<String>().apply {
            bundleInfos.forEach { if (it.newspaperCid != "all") add(it.newspaperCid) }
        }
    }

    /**
     * Parses priceString only while price still holds the -1 marker; a parse failure stores 0 so
     * later reads do not try again, and a null price reads as 0.
     */
    val priceParsed: Float
        get() {
            try {
                if (price == -1f)
                    price = parsePrice(priceString)
            } catch (ex: Exception) {
                price = 0f
            }
            return price ?: 0f
        }

    /**
     * Counts months for the fixed periods, e.g. periodCode "6m" gives HalfYearly and so 6;
     * BiWeekly, Weekly and every other code fall back to issueCount, or to 1 when that is null.
     */
    val periodLength: Int
        get() {
            return when (period) {
                BillingPeriod.BiYearly -> 24
                BillingPeriod.Yearly -> 12
                BillingPeriod.HalfYearly -> 6
                BillingPeriod.Quarterly -> 3
                BillingPeriod.Monthly -> 1
                else -> issueCount ?: 1
            }
        }

    /**
     * Only the seven exact codes below map to their own period; any other text, including null or
     * "2m", yields Months.
     */
    val period: BillingPeriod
        get() = when (periodCode) {
            "1m" -> BillingPeriod.Monthly
            "14d" -> BillingPeriod.BiWeekly
            "3m" -> BillingPeriod.Quarterly
            "7d" -> BillingPeriod.Weekly
            "12m" -> BillingPeriod.Yearly
            "24m" -> BillingPeriod.BiYearly
            "6m" -> BillingPeriod.HalfYearly
            else -> BillingPeriod.Months
        }

    /**
     * True from the flag alone, or from an "all" entry even when the flag is false.
     */
    fun hasAllAccess(): Boolean {
        return allAccess || bundleInfos.any { it.newspaperCid == "all" }
    }

    /**
     * Called with no cids, this is false unless an "all" entry exists.
     */
    fun includesAnyCid(vararg cid: String): Boolean {
        return when {
            bundleInfos.any { it.newspaperCid == "all" } -> true
            else -> bundleInfos.any { it.newspaperCid in cid }
        }
    }

    /**
     * Every cid must be listed, unless an "all" entry covers every title.
     */
    fun containsCids(vararg cid: String): Boolean {
        // Called with no cids, the all check passes on the empty array, so the result is true.
        return bundleInfos.any { it.newspaperCid == "all" } ||
                cid.all { c -> bundleInfos.any { it.newspaperCid == c } }
    }

    /** Priced per title: its entries carry their own prices, so the bundle price may be 0. */
    val isConsolidated: Boolean
        get() = bundleInfos.any { it.price > 0f }

    /** Sold for chosen issue dates. */
    val isForIssueDate: Boolean
        get() = purchaseMode == PurchaseMode.PrepaidIssueDates

    /** The catalog publications LoadBundlesTask attached to this bundle. */
    val newspapers: List<Publication2>
        get() = resultItems.filterIsInstance<Publication2>()

    /**
     * Values go out in a fixed order that createFromParcel reads back. A null issueCount is
     * written as 0, subscribed goes through writeValue so that null survives, and a null
     * expiryDate becomes -1. periodCode is not written and is rebuilt on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(bundleId)
        parcel.writeString(catalogId)
        parcel.writeString(priceText)
        // Stored by ordinal, so reordering PurchaseMode changes what an existing parcel reads back
        // as.
        parcel.writeInt(purchaseMode.ordinal)
        parcel.writeString(title)
        parcel.writeString(startOffset)
        parcel.writeInt(issueCount ?: 0)
        parcel.writeString(periodUnit)
        parcel.writeByte((if (autoRenew) 1 else 0).toByte())
        parcel.writeByte((if (trial) 1 else 0).toByte())
        parcel.writeByte((if (active) 1 else 0).toByte())
        parcel.writeByte((if (hidden) 1 else 0).toByte())
        parcel.writeInt(sortOrder)
        parcel.writeString(description)
        parcel.writeString(subtitle)
        parcel.writeValue(subscribed)
        parcel.writeByte((if (promoted) 1 else 0).toByte())
        parcel.writeInt(count)
        parcel.writeLong(expiryDate?.time ?: -1)
        parcel.writeString(priceString)
        parcel.writeString(shortName)
        parcel.writeStringList(tags)
        parcel.writeTypedList(bundleInfos)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adds amount of the given unit to the current time, e.g. (2, "d") gives two days from now; an
     * unknown unit returns null from inside the when, before any add.
     */
    private fun offsetFromNow(amount: Int, unit: String): Date? {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(when (unit) {
            "h" -> Calendar.HOUR
            "d" -> Calendar.DAY_OF_YEAR
            "m" -> Calendar.MONTH
            "y" -> Calendar.YEAR
            else -> return null
        }, amount)
        return calendar.time
    }

    // Valid when the date lies between now + startOffset and now + periodCode
    fun isValidOn(date: Date?): Boolean {
        if (date == null)
            return true

        // Splits e.g. "2d" into 2 and "d", so a date earlier than two days from now is rejected. A
        // missing match or an unknown unit skips this check.
        var matchResult = startOffset?.let { Regex("(-?\\d+)(\\w+)").find(it)}
        if (matchResult != null) {
            val valueOffset = offsetFromNow(matchResult.groupValues[1].toInt(), matchResult.groupValues[2])
            if (valueOffset != null && valueOffset > date)
                return false
        }

        // periodCode bounds the end: with "1m", a date 10 days ahead passes but one 40 days ahead
        // fails, since now plus one month lies before it.
        matchResult = periodCode?.let { Regex("(-?\\d+)(\\w+)").find(it)}
        if (matchResult != null) {
            val valueOffset = offsetFromNow(matchResult.groupValues[1].toInt(), matchResult.groupValues[2])
            if (valueOffset != null && valueOffset < date)
                return false
        }

        return true
    }

    /**
     * Named CREATOR so that the companion appears as the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<Bundle> {

        override fun createFromParcel(source: Parcel): Bundle {
            return Bundle().apply {
                bundleId = source.readLong()
                catalogId = source.readString() ?: "0"
                priceText = source.readString()
                // Indexes values() by the stored ordinal, so it relies on the writer having used
                // the same enum order.
                purchaseMode = PurchaseMode.values()[source.readInt()]
                title = source.readString()
                startOffset = source.readString()
                // Always non-null after reading, so a bundle written with a null issueCount comes
                // back with 0.
                issueCount = source.readInt()
                periodUnit = source.readString()
                // Rebuilt from the two fields just read, e.g. 12 and "m" give "12m".
                periodCode = "$issueCount$periodUnit"
                autoRenew = source.readByte().toInt() != 0
                trial = source.readByte().toInt() != 0
                active = source.readByte().toInt() != 0
                hidden = source.readByte().toInt() != 0
                sortOrder = source.readInt()
                description = source.readString()
                subtitle = source.readString()
                subscribed = source.readValue(Boolean::class.java.classLoader) as? Boolean
                promoted = source.readByte().toInt() != 0
                count = source.readInt()
                val time = source.readLong()
                expiryDate = if (time != -1L) Date(time) else null
                priceString = source.readString()
                shortName = source.readString()
                // Both lists are appended to the new Bundle's fresh, empty lists.
                source.readStringList(tags)
                source.readTypedList(bundleInfos, NewspaperBundleInfo.CREATOR)
            }
        }

        override fun newArray(size: Int): Array<Bundle?> {
            return arrayOfNulls(size)
        }
    }
}
