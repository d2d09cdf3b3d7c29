package com.veltavo.adtech

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.User
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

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

/** A collector on this machine that answers every request with 200. */
fun collector(): MockWebServer = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = MockResponse()
    }
    start(java.net.InetAddress.getLoopbackAddress(), 0)
}
