/*
 * Holds one device tied to an account and makes it Parcelable, so it can be passed through Android
 * Bundles and Intents. writeToParcel writes three strings and then two longs. AccountDeviceCreator
 * reads them back in that same order.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable

data class AccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Long,
    val createdAt: Long
) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AccountDevice> =
            AccountDeviceCreator()
    }

    override fun describeContents(): Int = 0

    class AccountDeviceCreator : Parcelable.Creator<AccountDevice> {
        /**
         * The reads must match the write order in writeToParcel. The !! throws a
         * NullPointerException if the parcel holds a null string.
         */
        override fun createFromParcel(parcel: Parcel): AccountDevice =
            AccountDevice(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<AccountDevice?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(activationNumber)
        out.writeString(clientNumber)
        out.writeString(clientName)
        out.writeLong(lastActiveAt)
        out.writeLong(createdAt)
    }
}
