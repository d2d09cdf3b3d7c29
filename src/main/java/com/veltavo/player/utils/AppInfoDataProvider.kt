package com.veltavo.player.utils

import android.os.Build
import java.lang.reflect.Field
import java.util.Locale

public class AppInfoDataProvider {
    public fun getAppVersion(): String {
        // Returns the same string as getBuildNumber().
        return "5.4.1-alpha.1929" // we use "build number" as a "app version"
    }

    public fun getBuildNumber(): String {
        return "5.4.1-alpha.1929"
    }

    public fun getDeviceInfo(): String {
        val deviceManufacturer: String = Companion.deviceManufacturer() ?: ""
        val deviceModel: String = Companion.deviceModel()
        val locale: Locale = Locale.getDefault()

        // Case-insensitive check; a model "ACME X1" with manufacturer "Acme" gives "ACME X1", not
        // "ACME ACME X1". An empty manufacturer always matches, leaving just the model.
        val deviceInfo = if (deviceModel.startsWith(deviceManufacturer, true)) {
            deviceModel
        } else {
            "$deviceManufacturer $deviceModel"
        }

        return deviceInfo.uppercase(locale)
    }

    public fun getOSVersion(): String {
        // Release "15" with code name "X" gives "15 - X"; an empty code name or a null release is
        // left out.
        return listOf(osVersionRelease(), OSCodeName.takeUnless { it.isEmpty() })
            .filterNotNull()
            .joinToString(" - ")
    }

    /**
     * Attempts to find OS code name from listed in
     * [android.os.Build.VERSION_CODES] fields, based on [android.os.Build.VERSION.SDK_INT] value.
     * Runs a silent safety catch
     *
     * @return OsCodeName or empty String if anything goes wrong.
     * Examples: BAKLAVA, VANILLA_ICE_CREAM, etc.
     */
    private val OSCodeName: String
        get() = Build.VERSION_CODES::class.java.fields
            .runCatching {
                // Any reflection failure yields "" instead of throwing.
                findOsCodeName(this)
            }.getOrDefault("")

    /**
     * Finds system code name based on the SDK version from provided [fields]
     *
     * @return the code name or an empty String if no field matches.
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    @Throws(IllegalAccessException::class, IllegalArgumentException::class)
    private fun findOsCodeName(fields: Array<out Field>): String =
        fields.find {
            // The object argument is ignored for static fields. The first field with a matching
            // value wins, and reflection order is not guaranteed.
            it.getInt(Build.VERSION_CODES::class) == versionSdkInt()
        }?.name ?: ""

    internal companion object {
        internal fun deviceManufacturer(): String? = Build.MANUFACTURER
        internal fun deviceModel(): String = Build.MODEL
        internal fun versionSdkInt(): Int = Build.VERSION.SDK_INT
        internal fun osVersionRelease(): String? = Build.VERSION.RELEASE
    }
}
