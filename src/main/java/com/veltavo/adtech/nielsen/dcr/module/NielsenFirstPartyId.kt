/*
 * Holds a first-party ID and its created value as a Long.
 */
package com.veltavo.adtech.nielsen.dcr.module

data class NielsenFirstPartyId(
    val id: String,
    val created: Long
)
