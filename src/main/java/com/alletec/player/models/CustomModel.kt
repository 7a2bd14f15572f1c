/*
 * A BaseModel holding a nullable title and count. CREATOR rebuilds it from a Parcel through the
 * Parcel constructor.
 */
package com.alletec.player.models

import android.os.Parcel
import android.os.Parcelable

import com.dorvobex.purplesdk.sdkmodels.BaseModel

class CustomModel : BaseModel{
    var title: String? = null;
    var count: String? = null

    constructor() {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomModel> = object : Parcelable.Creator<CustomModel> {
            override fun createFromParcel(parcel: Parcel): CustomModel {
                return CustomModel(parcel)
            }

            override fun newArray(size: Int): Array<CustomModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(title: String?, count: String?) {
        this.title = title
        this.count = count
    }

    /**
     * Read order must mirror write order: title first, then count.
     */
    constructor(parcel: Parcel) {
        title = parcel.readString()
        count = parcel.readString()
    }
}
