package com.veltavo.adtech.sdk.pauseads.playerservices

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.sdk.playerservices.getIsCapabilityDisabled
import com.veltavo.player.common.models.StreamInfo

/**
 * The pre-main duration is subtracted only once the position reaches it. With 30s before main, 40s
 * becomes 10s and 20s stays 20s.
 */
internal fun calculateAdjustedContentPositon(
    contentTimePosition: Playback.Position,
    preMainContentDuration: Playback.Duration
): Playback.Position =
    if (contentTimePosition >= Playback.Position(preMainContentDuration.toMilliseconds()))
        contentTimePosition.minus(preMainContentDuration)
    else
        contentTimePosition

/**
 * This is 0 when the stream info is null or has no period typed "main".
 */
internal fun StreamInfo?.getMainContentStartPosition() = Playback.Position(
    this?.periods?.firstOrNull { it.type == "main" }?.start
        ?: 0
)

internal fun StreamInfo.isPauseAdsEnabled(): Boolean {
    return !getIsCapabilityDisabled(Capability.PAUSE_ADS)
}
