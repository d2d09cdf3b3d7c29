// Stand-in for the TV-ads library's icon-click fallback images (com.google.android.tv:tv-ads), under
// the short name the ad overlay uses: the images a "why this ad" click can show, handed to
// FallbackImageActivity in an intent.
package qk

import android.os.Parcel
import android.os.Parcelable

class e_2(private val images: List<Image>) : Parcelable {

    /** One fallback image: its size, its image URI ([d]) and its alternative text. */
    class Image(val width: Int, val height: Int, private val uri: String?, val altText: String?) {
        fun d(): String? = uri
    }

    fun a(): List<Image> = images

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(images.size)
        images.forEach {
            dest.writeInt(it.width)
            dest.writeInt(it.height)
            dest.writeString(it.d())
            dest.writeString(it.altText)
        }
    }

    companion object CREATOR : Parcelable.Creator<e_2> {
        override fun createFromParcel(source: Parcel) = e_2(
            List(source.readInt()) { Image(source.readInt(), source.readInt(), source.readString(), source.readString()) }
        )

        override fun newArray(size: Int) = arrayOfNulls<e_2>(size)
    }
}
