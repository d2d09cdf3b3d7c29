/*
 * Chooses the Comscore metadata builder by the configured country and returns its content metadata
 * paired with an ad metadata factory. Sweden and Italy each go to their own builder, fed from the
 * loaded metadata and its video metadata. Every other country falls back to the default builder,
 * which alone also receives the privacy label map.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.comscore.ComscoreCountry
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.auditel.buildAuditelMetadata
import com.veltavo.adtech.comscore.domain.generic.buildDefaultComscoreMetadata
import com.veltavo.adtech.comscore.domain.mms.buildMMSMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata

/**
 * Method which return sessionMetadata from SessionMetadata to ComScoreContentMetadata
 */
fun buildComscoreSessionMetadata(
    comscoreMetadata: ComscoreMetadata,
    sessionMetadata: SessionMetadata,
    loadedMetadata: LoadedMetadata,
    playerDims: Dims
): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {
    // Sweden is the only branch that passes the session metadata on; the Italian and default
    // builders never receive it.
    return when (comscoreMetadata.country) {
        ComscoreCountry.SWEDEN -> buildMMSMetadata(
            loadedMetadata,
            loadedMetadata.videoMetadata,
            sessionMetadata,
            comscoreMetadata,
            playerDims
        )
        ComscoreCountry.ITALY -> buildAuditelMetadata(
            loadedMetadata,
            loadedMetadata.videoMetadata,
            comscoreMetadata,
            playerDims,
        )
        else -> buildDefaultComscoreMetadata(
            comscoreMetadata,
            loadedMetadata,
            playerDims,
            setComscorePrivacyLabel()
        )
    }
}

/**
 * Method which also provide extra fields for  cs_ucfr privacy
 */
fun setComscorePrivacyLabel(): Map<String, String> {
    // A single-entry map, so the default builder always receives cs_ucfr set to the string 1.
    return mapOf(
        "cs_ucfr" to "1"
    )
}
