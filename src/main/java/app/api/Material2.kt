/*
 * Describes one material entry that Gson builds from JSON and that passes between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same seven
 * fields in the same order. isSelected is never written, so every copy read back from a Parcel
 * starts unselected.
 */
package app.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Material2(
    @SerializedName("file_name")
    val fileName: String,
    @SerializedName("id")
    val id: String?,
    @SerializedName("is_famous")
    val isFamous: Int?,
    @SerializedName("is_new")
    val isNew: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("resources")
    val resources: List<String?>?,
    @SerializedName("type")
    var type: Int?,
    @JvmField
    var isSelected: Boolean
):Parcelable{
    /**
     * Reads in writeToParcel's order; readValue returns null for a null Int, and the !! on the
     * first string throws if fileName comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        false) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(id)
        parcel.writeValue(isFamous)
        parcel.writeValue(isNew)
        parcel.writeString(name)
        // Pairs with createStringArrayList in the constructor, so a null list is read back as
        // null.
        parcel.writeStringList(resources)
        parcel.writeValue(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /** The id, under the name AssetDownloader reads it by. */
    fun getMaterialId(): String? = id

    override fun toString(): String {
        return "ASMRMaterial(fileName=$fileName, id=$id, isFamous=$isFamous, isNew=$isNew, name=$name, resources=$resources, type=$type, isSelected=$isSelected)"
    }

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Material2> {
        override fun createFromParcel(parcel: Parcel): Material2 {
            return Material2(parcel)
        }

        override fun newArray(size: Int): Array<Material2?> {
            return arrayOfNulls(size)
        }
    }

}
