/*
 * Declares a shared label key for the generic metadata package.
 */
package com.veltavo.adtech.sdk.comscore.domain.generic

internal const val LABEL_CS_UCFR = "cs_ucfr"
