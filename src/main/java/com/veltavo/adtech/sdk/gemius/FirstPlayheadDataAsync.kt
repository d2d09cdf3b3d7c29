/*
 * Internal suspend wrapper over firstPlayheadData; the result may be null.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.player.common.models.PlayheadData

internal suspend fun GemiusPlugin.firstPlayheadDataAsync(): PlayheadData? =
    firstPlayheadData()
