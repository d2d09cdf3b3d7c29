package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.Serializable

/**
 * The explicit representation of a Boolean value using the literal strings "y" and "n"
 */
@Serializable(with = YesNoAbbreviationSerializer::class)
enum class YesNoAbbreviation(val value: Boolean, val strValue: String) {
    Y(true, "y"),
    N(false, "n");

    /**
     * String templates and concatenation give "y"/"n", not the enum name "Y"/"N".
     */
    override fun toString(): String = strValue
}
