/*
 * Holds one optional component string, which stays null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

@Serializable
class DownloadDownloadErrorErrorV2Omd(

    val component: String? = null,

)
