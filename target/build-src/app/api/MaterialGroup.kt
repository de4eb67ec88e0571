package app.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MaterialGroup(
    @SerializedName("tips")
    private val tips: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("list")
    var list: List<Material2?>?,
    var isSelected: Boolean
):Parcelable {
    /**
     * Must mirror writeToParcel's order. isSelected comes back false. createTypedArrayList uses
     * Material2's CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Material2),false
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tips)
        parcel.writeString(title)
        // A null list is written as a marker and read back as null.
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ASMRMaterialGroup(tips=$tips, title=$title, list=$list, isSelected=$isSelected)"
    }

    companion object CREATOR : Parcelable.Creator<MaterialGroup> {
        override fun createFromParcel(parcel: Parcel): MaterialGroup {
            return MaterialGroup(parcel)
        }

        override fun newArray(size: Int): Array<MaterialGroup?> {
            return arrayOfNulls(size)
        }
    }
}
