package com.veltavo.player.mediasession.metadata

import s3.s_2

/**
 * Supplies new media metadata builders.
 */
internal class MediaSessionMetadataBuilderProvider {
    /**
     * The mapper takes this provider as a constructor argument, so a different one can be passed
     * in.
     */
    @JvmName("newBuilder")
    fun newBuilder() = s_2.a_2()
}
