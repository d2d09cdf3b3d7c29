/*
 * Adds extension helpers for unit conversion and device detection. The numeric helpers rescale
 * values between milliseconds, microseconds, seconds and megabits per second. The Context checks
 * judge form factor from a boolean resource, the UI mode service, a package feature and the device
 * manufacturer. platform() joins these with a fixed device-model table, and platformName and
 * osName derive their strings from it. The JvmName annotation names the generated Java class
 * ExtensionKt.
 */
@file:JvmName("ExtensionKt")

package com.veltavo.player.extension

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.View
import com.veltavo.player.R
import com.veltavo.player.utils.AppInfoDataProvider
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private const val CONVERSION_FACTOR_MILLISECONDS_TO_MICROSECONDS = 1000L
private const val CONVERSION_FACTOR_BITS_TO_MEGA_BITS = 1000000.0

fun Long.fromMillisecondsToMicroseconds(): Long {
    return this * CONVERSION_FACTOR_MILLISECONDS_TO_MICROSECONDS
}

/**
 * Dividing by 1000.0 keeps the fraction, so 1500 ms gives 1.5 s.
 */
fun Long.fromMillisecondsToSeconds(): Double {
    return this / 1000.0
}

fun Int.fromMillisecondsToSeconds(): Double {
    return this / 1000.0
}

fun Long.fromMicrosecondsToSeconds(): Double {
    return this / 1000000.0
}

/**
 * Uses decimal mega (one million), so 5,000,000 bits/s gives 5.0 Mbit/s.
 */
fun Int.fromBitsPerSecToMegabitPerSec(): Double {
    return (this / CONVERSION_FACTOR_BITS_TO_MEGA_BITS)
}

/**
 * A class whose simpleName is Foo gives "FooKt".
 */
fun KClass<*>.getFileName() = "${simpleName}Kt"

/**
 * Get the Activity instance from a given View.
 *
 * @return Activity, if there is an Activity instance null otherwise.
 */
val View.activity: Activity?
    get() {
        return context.activity()
    }

/**
 * Follows baseContext links down the wrapper chain until it reaches an Activity. It returns null
 * at the first context that is not a ContextWrapper, or at a null base.
 */
fun Context.activity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext ?: return null
    }
    return null
}

/**
 * Goes through kotlin.time Duration, which drops the fraction: 1,999 µs gives 1 ms.
 */
fun Long.convertMicroToMilliseconds() = toDuration(DurationUnit.MICROSECONDS).inWholeMilliseconds

fun Any?.isNotNull() = this != null

fun String?.isNotNullOrEmpty() = !this.isNullOrEmpty()

/**
 * The value comes from a boolean resource, so resource qualifiers for the current configuration
 * decide it.
 */
fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.isTablet)
}

fun Context.isTelevision(): Boolean {
    val uiModeManager = applicationContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

/**
 * platform() checks the model table first, so a tablet whose model is listed there matches neither
 * this nor isFireTablet.
 */
fun Context.isAndroidTablet() = isTablet() && platformName() == "ANDROID"

fun Context.isFireTablet() = (isTablet() && platformName() == "FIREOS")

/**
 * The manufacturer must equal "Amazon" exactly, with case taken into account.
 */
fun Context.isAndroidTv() = isTelevision() && AppInfoDataProvider.deviceManufacturer() != AMAZON

fun Context.isFireTv() = isTelevision() && AppInfoDataProvider.deviceManufacturer() == AMAZON

fun Context.isAndroidAutomotive() = this.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)

/**
 * A model found in the table wins. Otherwise Amazon plus television gives FIRETV, Amazon alone
 * gives FIREOS, television alone gives ANDROIDTV, and anything else gives ANDROID.
 */
fun Context.platform(): Platform {
    val isAmazon = AppInfoDataProvider.deviceManufacturer() == AMAZON
    return DEVICE_MODEL_TO_PLATFORM_MAP[AppInfoDataProvider.deviceModel()] ?: when {
        (isAmazon && isTelevision()) -> Platform.FIRETV
        (isAmazon) -> Platform.FIREOS
        (isTelevision()) -> Platform.ANDROIDTV
        else -> Platform.ANDROID
    }
}

fun Context.platformName() = platform().name

/**
 * FIRETV reports "FIREOS", the other three generic platforms report their own names, and every
 * platform from the model table reports "ANDROID".
 */
fun Context.osName() = when (val os = this.platform()) {
    Platform.FIRETV -> "FIREOS"
    Platform.ANDROID, Platform.ANDROIDTV, Platform.FIREOS -> os.name
    else -> "ANDROID"
}

private const val AMAZON = "Amazon"
/**
 * Lookup is an exact match on the model string with no normalisation, so hyphen and underscore
 * spellings are listed as separate keys.
 */
private val DEVICE_MODEL_TO_PLATFORM_MAP = mapOf(
    "c71kw200" to Platform.DIRECTV,
    "c71kw400" to Platform.DIRECTV,
    "hp40ax2" to Platform.DIRECTV,
    "p21kw500" to Platform.DIRECTV,
    "b820c-a15-zte" to Platform.IZZI,
    "b820c-a15_zte" to Platform.IZZI,
    "hy40a1" to Platform.IZZI,
    "hy4002" to Platform.IZZI,
    "franklin" to Platform.IZZI,
    "b866v2f" to Platform.MEGA_CABLE,
    "b826c-a12-zte" to Platform.MEGA_CABLE,
    "b826c-a12_zte" to Platform.MEGA_CABLE,
    "ucw4046meg" to Platform.MEGA_CABLE,
    "b866v2-zte" to Platform.MEGA_CABLE,
    "b866v2_zte" to Platform.MEGA_CABLE,
    "usw8052skb" to Platform.SKY_BR,
    "skr02" to Platform.SKY_BR,
    "kstb3226" to Platform.SKY_MX,
    "sei800skm" to Platform.SKY_MX,
    "zxv10" to Platform.SKY_MX,
    "b866v2-h" to Platform.SKY_MX,
    "sei500l" to Platform.VTR,
    "sei400tv" to Platform.VTR,
    "ipa1114hdw" to Platform.VTR
)
