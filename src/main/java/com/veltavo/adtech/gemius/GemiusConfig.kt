/*
 * Settings a caller supplies: application id, optional player id, endpoint URL.
 */
package com.veltavo.adtech.gemius

interface GemiusConfig {
    val applicationId: String
    val playerId: String?
    val baseUrl: String
}
