/*
 * Describes one title inside a bundle: its cid, title, own price, flags, start date, issue day and
 * optional billing period. It carries these values through a Parcel. writeToParcel and Creator
 * keep a fixed field order, storing the enums as ordinals and a missing period as -1.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.account.BillingPeriod
import catalogitems.ArticleBase as BaseItem
import java.util.Date
import java.util.Locale

@Suppress("unused", "PropertyName")
data class NewspaperBundleInfo(
        var newspaperCid: String = "",
        var title: String = "",
        var price: Float = 0f,
        var isActive: Boolean = false,
        var isDefault: Boolean = false,
        var startDate: Date = Date(),
        var issueDay: IssueDay = IssueDay.Empty,
        var period: BillingPeriod?   = null) : BaseItem(), Parcelable, Cloneable {

    enum class IssueDay {
        Empty, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, AllDays
    }

    /**
     * Returns the superclass clone typed as this class, so callers need no cast.
     */
    fun cloneInfo(): NewspaperBundleInfo {
        return super.clone() as NewspaperBundleInfo
    }

    /**
     * Puts the currency text before the price with two decimals, e.g. "$" and 4.5 give "$4.50", or
     * "$4,50" in a locale that uses a comma as its decimal separator.
     */
    fun formatPrice(priceCurrency: String): String {
        return String.format(Locale.getDefault(), "%s%.2f", priceCurrency, price)
    }

    public override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(newspaperCid)
        parcel.writeString(title)
        parcel.writeFloat(price)
        parcel.writeByte((if (isActive) 1 else 0).toByte())
        parcel.writeByte((if (isDefault) 1 else 0).toByte())
        // The start date goes through as epoch milliseconds.
        parcel.writeLong(startDate.time)
        parcel.writeInt(issueDay.ordinal)
        // -1 stands for no period, and the reader turns it, or any ordinal out of range, back into
        // null.
        parcel.writeInt(period?.ordinal ?: -1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NewspaperBundleInfo> {

        @Suppress("DEPRECATION")
        override fun createFromParcel(source: Parcel): NewspaperBundleInfo {
            //Changing the order of the fields is likely to brake the app
            return NewspaperBundleInfo(
                    newspaperCid = source.readString() ?: "",
                    title = source.readString() ?: "",
                    price = source.readFloat(),
                    isActive = source.readByte().toInt() != 0,
                    isDefault = source.readByte().toInt() != 0,
                    startDate = Date(source.readLong()),
                    issueDay = IssueDay.values()[source.readInt()],
                    period = BillingPeriod.values().run {
                        val ordinal = source.readInt()
                        if (ordinal >= 0 && ordinal < size) get(ordinal) else null
                    })
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, the form Android's Parcelable loading
         * looks for.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
