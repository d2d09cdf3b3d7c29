/*
 * Maps plugin config, session metadata and linear ad data to Nielsen values, filling missing
 * fields with defaults. It also converts playback positions to whole seconds, either truncated or
 * rounded.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.ralranex.adtech.common.Position

import java.util.concurrent.TimeUnit

/**
 * Adding this before integer division rounds half up, e.g. 1499 ms gives 1 s and 1500 ms gives 2
 * s.
 */
private const val ROUNDING_MILLISECONDS = 500L

internal val NielsenDcrPluginConfig.applicationIdOrDefault get() = this.applicationId ?: ""
internal val NielsenDcrPluginConfig.applicationNameOrDefault: String get() = this.applicationName ?: ""
/**
 * A missing version becomes "0.0.1", while a missing id or name becomes empty.
 */
internal val NielsenDcrPluginConfig.applicationVersionOrDefault: String get() = this.applicationVersion ?: "0.0.1"

/**
 * The advertising id is sent only when neither opt-out flag is true. Otherwise, or when the id is
 * null, the result is empty.
 */
internal val AdTechSdk.SessionMetadata.deviceId
    get() = if (isNielsenOptedOut.not()) advertisingId.orEmpty() else ""

internal val LinearAdData.nielsenAdSystem get() = adSourceMetadata?.adSystem.orEmpty()
/**
 * Copy code wins unless orNullIfBlank yields null. Then adId is used, or empty when that is null.
 */
internal val LinearAdData.nielsenAssetId get() = adSourceMetadata?.copyCode.orNullIfBlank() ?: adId.orEmpty()

/**
 * Only an explicit true counts, so null flags leave the user opted in.
 */
internal val AdTechSdk.SessionMetadata.isNielsenOptedOut: Boolean
    get() = userOptOut == true || limitAdTracking == true

internal val LinearAdData.isThirdPartyAd: YesNo
    get() = (!creativeId.isNullOrBlank()).toYesNo()

/**
 * Any break type other than preroll or postroll is reported as midroll.
 */
internal fun AdBreakData.AdBreakType.toNielsenAdType(): RegionalNielsenPayload.Metadata.Ad.AdType =
    when (this) {
        AdBreakData.AdBreakType.PREROLL -> RegionalNielsenPayload.Metadata.Ad.AdType.PREROLL
        AdBreakData.AdBreakType.POSTROLL -> RegionalNielsenPayload.Metadata.Ad.AdType.POSTROLL
        else -> RegionalNielsenPayload.Metadata.Ad.AdType.MIDROLL
    }

internal fun Long.toWholeSeconds() = this / 1000L

// Truncates the position to whole seconds
internal fun Position.toWholeSeconds() = Position(
    amount = this.milliseconds.toWholeSeconds(),
    units = TimeUnit.SECONDS
)

// Adds half a second before truncating, so the position is rounded to the nearest second
internal fun Position.roundToWholeSeconds() = Position(
    amount = (this.milliseconds + ROUNDING_MILLISECONDS).toWholeSeconds(),
    units = TimeUnit.SECONDS
)
