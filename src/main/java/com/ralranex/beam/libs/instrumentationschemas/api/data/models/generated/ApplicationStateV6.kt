/*
 * Models a kotlinx-serializable snapshot of application state in which language, device, network
 * and screen are required and the other fields have defaults. Each new instance takes its session
 * id from a shared, swappable provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ApplicationStateV6(
    val lastModifiedAt: Long = System.currentTimeMillis(),
    @Transient
    val sessionCreatedAt: Long = System.currentTimeMillis(),
    val activeLanguage: String,
    val device: ApplicationStateDeviceV6,
    val network: NetworkV6,
    val screen: ScreenV6,
    val a11y: A11yV6? = null,
    val affiliateTracking: String? = null,
    val affliateTracking: String? = null,
    val page: PageV6? = null,
    val theme: String? = null,
    val trackingCode: String? = null
) {
    // Serialized, but kept out of copy/equals/hashCode/toString
    var sessionId: String = uuidProvider.newUuid()

    companion object {
        // Swapping this changes only the ids of instances built afterwards.
        internal var uuidProvider: UuidProvider = defaultUuidProvider
    }
}
