package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.DurationAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.YesNo
import kotlinx.serialization.Serializable

/**
 * DCR content metadata for the Swedish deployment.
 *
 * [type] Type of stream.
 * [assetid] ID of the playing content.
 * [program] Name of Program.
 * [length] Length of video, serialized as whole seconds.
 * [title] Title for Episode
 * [userid] User status of the current session
 * [clientpassparam] Client pass parameter
 * [ispremiumcontent] Detail whether premium area is active
 * [isautoplay] Detail whether autoplay is active
 * [plugv] Plugin version
 * [playerv] Video Player version
 * [subbrand] Sub brand
 */
@Serializable
public data class NielsenContentMetadataSE(
    override val type: String,
    override val assetid: String,
    override val program: String,
    override val title: String,
    @Serializable(with = DurationAsStringWholeSecondsSerializer::class)
    override val length: Playback.Duration,
    val userid: String,
    val clientpassparam: String,
    val ispremiumcontent: YesNo,
    val isautoplay: YesNo,
    val plugv: String,
    val playerv: String,
    val subbrand: String,
) : RegionalNielsenPayload.Metadata.Content
