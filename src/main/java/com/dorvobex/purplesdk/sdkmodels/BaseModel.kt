package com.dorvobex.purplesdk.sdkmodels

import android.os.Parcel
import android.os.Parcelable

/**
 * Common supertype of the rows that the list screens show side by side (channels, movies,
 * series, history, and the screens' own synthetic entries such as CustomModel). It carries no
 * field of its own; screens pass it between them as JSON (Gson) or as a Parcelable, where each
 * subtype writes and reads its own fields.
 */
open class BaseModel : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
