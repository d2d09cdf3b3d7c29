/*
 * Checks that a multiview layout update is fetched when its timed metadata arrives, and published
 * only once that metadata is presented. A proxy EventConsumer returns one PublishSubject per
 * method name, so the test can push events into exactly the streams the notifier subscribed to. A
 * fake NetworkClient records each requested path with its query and returns a single layout item.
 * The notifier runs on Dispatchers.Unconfined and the test idles Robolectric's main looper, so
 * fetching and publishing finish inside the test body.
 */
package com.veltavo.player.multiview

import android.app.Application
import android.os.Looper
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.response.NetworkResponse
import com.ralranex.beam.network.response.ResponseTypeInfo
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PresentationTimedMetadataEvent
import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.multiview.model.MultiviewMetadataResponse
import com.veltavo.player.multiview.model.MultiviewMetadataResponseItem
import com.veltavo.player.multiview.model.MultiviewMetadataResponseRect
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A layout-update timed metadata entry fetches the layout; its presentation publishes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiviewMetadataUpdateNotifierTest {

    private val streams = HashMap<String, PublishSubject<Any>>()
    /**
     * getOrPut creates each stream once and returns the same subject on later calls. This lets the
     * test reach the very subject the notifier took.
     */
    private val consumer = Proxy.newProxyInstance(
        EventConsumer::class.java.classLoader, arrayOf(EventConsumer::class.java)
    ) { _, method, _ -> streams.getOrPut(method.name) { PublishSubject.create() } } as EventConsumer

    private val requested = mutableListOf<String>()
    private val layoutService = object : NetworkClient() {
        override suspend fun initialize() = Result.success(Unit)

        @Suppress("UNCHECKED_CAST")
        override suspend fun <T> executeRequest(request: Request<T>, info: ResponseTypeInfo): Result<NetworkResponse<T>> {
            // Records strings such as "/timedmetadata/layout-update/L1?{selectedLanguage=fr-FR}",
            // with the query map rendered by its toString.
            requested.add(request.path + "?" + request.queryParameters)
            val item = MultiviewMetadataResponseItem(
                "program-1", "Match", null, null, null, "2026-12-15T01:00:00Z", "2026-12-15T03:00:00Z",
                MultiviewMetadataResponseRect(0, 0, 960, 540), "track-a", "label"
            )
            // The unchecked cast to T is needed because the item is built without knowing T.
            return Result.success(NetworkResponse("http://127.0.0.1", 200, emptyMap(), MultiviewMetadataResponse(listOf(item)) as T))
        }
    }

    /**
     * The scheme marks a layout update. The message carries the id L1, which goes into the request
     * path.
     */
    private val layoutUpdate = TimedMetadata(
        scheme = "urn:wbd:timed-metadata:multiview:layout-update",
        messageData = """{"id":"L1"}"""
    )

    @Test
    fun aLayoutIsFetchedOnceAndPublishedWhenItIsPresented() {
        val notifier = DefaultMultiviewMetadataUpdateNotifier(Observable.just("fr-FR"), layoutService, Dispatchers.Unconfined)
        // Subscribes to the consumer's streams. getValue below throws if the notifier never asked
        // for the named stream.
        notifier.setPlayerEvents(consumer)
        val results = notifier.multiviewMetadataObservable.test()

        streams.getValue("getTimedMetadataEventObservable").onNext(TimedMetadataEvent(metadata = listOf(layoutUpdate)))
        // Runs work the notifier posted to the main thread before the duplicate entry arrives.
        shadowOf(Looper.getMainLooper()).idle()
        streams.getValue("getTimedMetadataEventObservable").onNext(TimedMetadataEvent(metadata = listOf(layoutUpdate)))
        // Fetching alone publishes nothing.
        results.assertNoValues()

        // Presenting the entry publishes the fetched layout.
        streams.getValue("getPresentationTimedMetadataEventObservable").onNext(PresentationTimedMetadataEvent(layoutUpdate))

        // Two identical entries produce one request, with the language from the first observable
        // as the query.
        assertEquals(listOf("/timedmetadata/layout-update/L1?{selectedLanguage=fr-FR}"), requested)
        val result = results.values().single()
        assertEquals(true, result.success)
        assertEquals("program-1", result.data!!.single().metadata.id)
        assertEquals("Match", result.data!!.single().metadata.originalTitle)
    }
}
