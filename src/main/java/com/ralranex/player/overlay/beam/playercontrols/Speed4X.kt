/*
 * Top speed: incrementing stays at Speed4X, and decrementing gives Speed3X.
 */
package com.ralranex.player.overlay.beam.playercontrols

data object Speed4X : Speed(4, { Speed4X }, { Speed3X })
