package com.veltavo.adtech.core.modules.events

/**
 * A coordinator event that also carries the player's stream state (full screen, captions, audio
 * language, video resolution).
 */
interface CoordinatorEventWithStreamState : CoordinatorEvent, StreamStateData
