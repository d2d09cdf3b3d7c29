package com.ralranex.beam.player.timelinemanager.common.models.seekmediator

/**
 * A seek mediation response that allows no seek, so it carries no destination.
 */
interface SeekDisallowed
