/*
 * Lowest speed: stepping up gives Speed2X, stepping down returns Normal.
 */
package com.ralranex.player.overlay.beam.playercontrols

data object Speed1X : Speed(1, { Speed2X }, { Normal })
