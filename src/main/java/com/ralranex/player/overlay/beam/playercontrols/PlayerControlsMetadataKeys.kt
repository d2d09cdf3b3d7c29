package com.ralranex.player.overlay.beam.playercontrols

/**
 * Key to extract episodic state from metadata feature
 */
const val EPISODIC_FEATURE_KEY = "isEpisodic"
