/*
 * Middle step: increments to Speed3X and decrements back to Speed1X.
 */
package com.ralranex.player.overlay.beam.playercontrols

data object Speed2X : Speed(2, { Speed3X }, { Speed1X })
