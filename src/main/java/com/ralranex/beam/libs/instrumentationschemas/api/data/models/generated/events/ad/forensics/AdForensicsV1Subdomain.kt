/*
 * Lists the subdomains an ad forensics event can name; each constant's SerialName and value match
 * its own name, so JSON and direct value reads give identical text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AdForensicsV1Subdomain(val value: String) {
		@SerialName("CORE") CORE("CORE"),
		@SerialName("NIELSEN_DCR") NIELSEN_DCR("NIELSEN_DCR"),
		@SerialName("KANTAR") KANTAR("KANTAR"),
		@SerialName("COMSCORE") COMSCORE("COMSCORE"),
		@SerialName("GOOGLE_PAL") GOOGLE_PAL("GOOGLE_PAL"),
		@SerialName("BRIGHTLINE") BRIGHTLINE("BRIGHTLINE"),
		@SerialName("PAUSE_ADS") PAUSE_ADS("PAUSE_ADS"),
}
