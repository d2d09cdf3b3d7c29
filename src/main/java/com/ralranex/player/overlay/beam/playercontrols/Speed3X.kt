/*
 * Increments to Speed4X and decrements to Speed2X in the chain.
 */
package com.ralranex.player.overlay.beam.playercontrols

data object Speed3X : Speed(3, { Speed4X }, { Speed2X })
