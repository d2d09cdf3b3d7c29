/*
 * Pairs each Boolean with a one-letter lowercase code, "y" or "n", which
 * YesNoAbbreviationSerializer writes and toString returns.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.Serializable

@Serializable(with = YesNoAbbreviationSerializer::class)
public enum class YesNoAbbreviation(
    public val value: Boolean,
    public val strValue: String
) {

    Y(value = true, strValue = "y"),

    N(value = false, strValue = "n");

    override fun toString(): String = strValue
}
