package com.veltavo.adtech.sdk.ad.ui.urlopener

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Configuration for the URL Opener.
 *
 * @param externalPageToolbarColor The color resource of the browser toolbar.
 * @param externalPageNavigationBarColor The color resource of the navigation bar.
 * @param externalPageShowTitle True to show the title in the browser toolbar, false otherwise.
 * @param externalPageShowShareMenu Use false to disable the default share menu item in the browser
 * toolbar, default value is true.
 */
@Parcelize
data class UrlOpenerConfig(
    val externalPageToolbarColor: Int? = null,
    val externalPageNavigationBarColor: Int? = null,
    val externalPageShowTitle: Boolean = true,
    val externalPageShowShareMenu: Boolean = true
) : Parcelable
