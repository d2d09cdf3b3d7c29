@file:JvmName("InstrumentationSDKConfigurationKt")

package com.ralranex.beam.libs.instrumentationsdk.api.config

import com.ralranex.beam.libs.instrumentationsdk.api.data.models.Forwarder
import com.ralranex.beam.libs.instrumentationsdk.api.data.models.enums.ForwarderStatus

/**
 * The download patterns in the second entry also match the isdk wildcards in the first; the last
 * matching entry wins, so the download entry must stay after the wildcards.
 */
val FORWARDER = listOf(
    Forwarder(
        listOf("isdk:beam.events.*", "isdk:beam.errors.*"),
        ForwarderStatus.ISDK_ONLY
    ),
    Forwarder(
        listOf("isdk:beam.events.download.*", "isdk:beam.errors.download.*", "lesdk:download"),
        ForwarderStatus.LESDK_ONLY
    ),
    Forwarder(
        listOf("lesdk:*"),
        ForwarderStatus.LESDK_ONLY
    )
)
