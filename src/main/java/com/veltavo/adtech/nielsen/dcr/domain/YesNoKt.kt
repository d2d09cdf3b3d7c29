@file:JvmName("YesNoKt")

package com.veltavo.adtech.nielsen.dcr.domain

/**
 * Convert Boolean instance to YesNo instance
 *
 * @return An instance of YesNo enum
 */
public fun Boolean.toYesNo(): YesNo = if (this) YesNo.YES else YesNo.NO

/**
 * Convert Boolean instance to YesNoAbbreviation instance
 *
 * @return An instance of YesNoAbbreviation enum
 */
public fun Boolean.toYesNoAbbreviation(): YesNoAbbreviation = if (this) YesNoAbbreviation.Y else YesNoAbbreviation.N
