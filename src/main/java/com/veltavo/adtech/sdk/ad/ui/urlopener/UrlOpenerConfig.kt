package com.veltavo.adtech.sdk.ad.ui.urlopener

import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration for the URL Opener.
 *
 * @param externalPageToolbarColor The color resource of the browser toolbar.
 * @param externalPageNavigationBarColor The color resource of the navigation bar.
 * @param externalPageShowTitle True to show the title in the browser toolbar, false otherwise.
 * @param externalPageShowShareMenu Use false to disable the default share menu item in the browser
 * toolbar, default value is true.
 */
data class UrlOpenerConfig(
    val externalPageToolbarColor: Int? = null,
    val externalPageNavigationBarColor: Int? = null,
    val externalPageShowTitle: Boolean = true,
    val externalPageShowShareMenu: Boolean = true
) : Parcelable {
    // Written as the parcelize plugin would, which this build does not run.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(externalPageToolbarColor)
        dest.writeValue(externalPageNavigationBarColor)
        dest.writeInt(if (externalPageShowTitle) 1 else 0)
        dest.writeInt(if (externalPageShowShareMenu) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UrlOpenerConfig> {
        override fun createFromParcel(source: Parcel) = UrlOpenerConfig(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readInt() == 1,
            source.readInt() == 1,
        )

        override fun newArray(size: Int) = arrayOfNulls<UrlOpenerConfig>(size)
    }
}
