package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

//THIS FILE IS AUTO-GENERATED. DO NOT MODIFY.

@Serializable
class DownloadRenewalCompletedV2Content(
  val editId: String,
)
