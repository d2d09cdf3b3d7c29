package com.veltavo.adtech

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.User

/** An adult viewer who gave performance consent, with an advertising id. */
val consentingSession = SessionMetadata(
    advertisingId = "ad-id-1",
    limitAdTracking = false,
    consentManagementMetadata = ConsentManagementMetadata(true, null, true, true, null, null),
    user = User(isSubscriber = true, ageRestriction = false, email = "viewer@example.com", userId = "user-1"),
)

/** Starts the harness's VOD stream for [session], the way the player adapter reports it. */
fun CoordinatorHarness.startFor(session: SessionMetadata, response: PlaybackResponse = Vod.response()) {
    player.onNext(PlayerAdapterEvent.StreamingSessionStarted(session))
    player.onNext(Vod.streamRequested)
    player.onNext(Vod.loaded(response))
}
