package com.veltavo.adtech.sdk.ad.ui

import com.veltavo.player.common.models.timeline.vastdata.IconData
import qk.e_2

/** The ad's icon-click fallback images as the TV-ads library takes them (sizes in whole pixels). */
internal fun List<IconData.IconFallbackImage>.toDomain(): e_2 =
    e_2(map { e_2.Image(it.width.toInt(), it.height.toInt(), it.staticResource, it.altText) })
