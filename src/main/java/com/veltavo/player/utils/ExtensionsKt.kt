/*
 * Gathers extension helpers for Context, View, String, LiveData and playback events, and the
 * file-level name fixes the Java class they compile into. The TV checks share isTelevision, which
 * reads the current UI mode type. They then split devices by whether the build manufacturer equals
 * AMAZON.
 */
@file:JvmName("ExtensionsKt")

package com.veltavo.player.utils

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.util.LayoutDirection
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ExpirationReason
import com.veltavo.player.utils.log.PLogger

import kotlin.reflect.KProperty

import io.reactivex.rxjava3.core.Observable

/**
 * Delegate operator that returns the receiver itself, so a property declared "by" an Observable yields
 * that same instance.
 */
@PublishedApi
internal operator fun <T : Any> Observable<T>.getValue(thisRef: Any?, prop: KProperty<*>): Observable<T> = this

/**
 * Counts as Android TV when in television mode and made by any maker other than Amazon, so among
 * TVs it is the complement of isFireTv.
 */
internal fun Context.isAndroidTV(): Boolean = isTelevision() && !isFireOS()

internal fun Context.isFireTv(): Boolean = isTelevision() && Build.MANUFACTURER == AMAZON

/**
 * An event is non-fatal when it is recoverable, or when it is an ErrorEvent already marked
 * handled, so an unhandled ErrorEvent stays fatal.
 */
internal fun PlaybackStateEvent.isNonFatalError(): Boolean {
    return this is PlaybackStateEvent.RecoverableErrorEvent || (this is PlaybackStateEvent.ErrorEvent && isHandled)
}

internal fun Any?.isNotNull(): Boolean = this != null

internal fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

internal val Context.isRTL: Boolean
    get() = resources.configuration.layoutDirection == LayoutDirection.RTL

/**
 * Matching is exact against the lowercased constants. So "license" maps to LICENSE, while
 * "LICENSE" or null reaches else, is logged, and returns null.
 */
internal fun String?.parseToExpirationReason(): ExpirationReason? {
    return when (this) {
        "ENTITLEMENT".lowercase() -> ExpirationReason.ENTITLEMENT
        "LICENSE".lowercase() -> ExpirationReason.LICENSE
        else -> {
            PLogger.e("ExpirationReason NonKmp", "Could not parse expiration reason : $this")
            return null
        }
    }
}

internal fun <T> MutableLiveData<T>.setValueIfDifferent(newValue: T) {
    // Writes only when newValue differs, by equals, from the value read through value.
    if (newValue != this.value) {
        this.value = newValue
    }
}

fun View.getActivity(): Activity? = context.activity()

internal fun Context.activity(): Activity? {
    var context: Context? = this
    // Unwraps ContextWrapper layers through baseContext until an Activity appears. A null base or
    // a context that is not a wrapper ends in null.
    while (context is ContextWrapper) {
        if (context !is Activity) {
            context = context.baseContext ?: return null
        } else {
            return context
        }
    }
    return null
}

fun Context.isTelevision(): Boolean {
    val uiModeManager = applicationContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

fun Context.isFireOS(): Boolean = Build.MANUFACTURER == AMAZON

private const val AMAZON = "Amazon"
