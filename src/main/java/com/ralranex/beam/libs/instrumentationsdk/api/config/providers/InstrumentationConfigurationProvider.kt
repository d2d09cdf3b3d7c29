/*
 * Implementations must supply two header strings, a starting connection type and a format.
 * isTestMode and limitAdTracking are optional overrides that return false by default.
 */
package com.ralranex.beam.libs.instrumentationsdk.api.config.providers

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.ConnectionTypeV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.FormatV6

interface InstrumentationConfigurationProvider {
    val deviceInfoHeaderValue: String
    val startingConnectionType: ConnectionTypeV6
    val realmHeaderValue: String
    val proguardFormat: FormatV6

    val isTestMode: Boolean
        get() = false
    val limitAdTracking: Boolean
        get() = false
}
