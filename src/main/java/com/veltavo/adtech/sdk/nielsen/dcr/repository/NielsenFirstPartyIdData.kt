/*
 * Holds a first-party identifier string together with a Long creation value.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

data class NielsenFirstPartyIdData(
    val id: String,
    val created: Long
)
