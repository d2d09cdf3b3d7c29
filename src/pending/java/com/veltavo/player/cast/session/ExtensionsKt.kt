package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType
import hj.d_2
import rj.o_2

private const val DEFAULT_PROGRESS = 0L

fun d_2.getInterruptedContentType(): InterruptedContentType {
    o_2.c()
    // A null a.a becomes empty, so it yields Unknown like a missing entry.
    val mediaId = this.j?.d()?.a?.let { it.a ?: "" }

    return if (mediaId.isNullOrEmpty()) InterruptedContentType.Unknown
    else {
        o_2.c()
        val progress = (this.j?.c() ?: DEFAULT_PROGRESS)
        o_2.c()
        // Only 1 gives VOD and 2 Live; null or anything else gives Unknown.
        when (this.j?.d()?.a?.b) {
            1 -> InterruptedContentType.VOD(progress)
            2 -> InterruptedContentType.Live
            else -> InterruptedContentType.Unknown
        }
    }
}
