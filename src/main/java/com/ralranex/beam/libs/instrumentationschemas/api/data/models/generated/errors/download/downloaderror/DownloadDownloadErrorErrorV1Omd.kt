package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

/**
 * All fields are optional; with no arguments, component is null.
 */
@Serializable
public class DownloadDownloadErrorErrorV1Omd(
    /**
     * Component from which the event was emitted.
     */
    public val component: String? = null,
)
