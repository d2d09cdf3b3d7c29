package com.veltavo.player.common.models.timeline

/**
 * A [Range] at the bottom of a [Timeline] (chapter, promo, targeted promo, linear ad or unknown
 * range): the unit the timeline manager tracks as the active range.
 */
sealed interface LeafRange : Range {
    val isMainContent: Boolean
}

/**
 * Base of the leaf ranges: the shared [BaseRange] equality with the [LeafRange] contract.
 */
abstract class BaseLeafRange : BaseRange(), LeafRange
