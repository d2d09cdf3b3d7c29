/*
 * Serializable holder for an optional component string, which is null unless supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

@Serializable
class DownloadDownloadErrorErrorV3Omd(
    val component: String? = null,
)
