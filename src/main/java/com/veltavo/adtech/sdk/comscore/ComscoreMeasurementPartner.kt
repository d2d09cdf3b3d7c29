/*
 * Lists measurement partners by display name and resolves a free-form name to one of them, logging
 * an error when nothing matches.
 */
package com.veltavo.adtech.sdk.comscore

import timber.log.Timber

enum class ComscoreMeasurementPartner(val partnerName: String, countryCode: String? = null) {
    MMS("MMS", "SE"),
    AUDITEL("Auditel", "IT");

    companion object {
        fun fromMeasurementPartnerName(measurementPartnerName: String): ComscoreMeasurementPartner? {
            // Trimming and uppercasing both sides makes the match case-insensitive: " auditel "
            // becomes "AUDITEL", which equals "Auditel" uppercased.
            val cleanName = measurementPartnerName.trim().uppercase().toString()
            val matchedMeasuredPartner = entries.find { it.partnerName.uppercase() == cleanName }
            if (matchedMeasuredPartner == null) {
                val logger = Timber
                // Timber's tag applies to the next log call, so the error below carries it.
                logger.tag("AdTechSdk")
                logger.e("Could not find Comscore Measurement Partner matching name: $cleanName")
            }
            // This is null when no partner matched.
            return matchedMeasuredPartner
        }
    }
}
