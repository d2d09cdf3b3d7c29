/*
 * Turns batches of timed metadata into AdSparx manifest events published on a subject. Each batch
 * is flattened, and only entries whose scheme id starts with the SparX prefix are kept. Each kept
 * entry is parsed into either a MessageData event or an Error event that carries the raw message
 * text.
 */
package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.adapter.AdSparxTimedMetadataAdapter.extractAdSparxInBandData
import com.veltavo.adtech.adsparx.module.AdSparxManifestEvent
import com.veltavo.adtech.adsparx.module.AdSparxManifestEventProvider
import com.veltavo.adtech.core.models.TimedMetadata
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class AdSparxManifestEventProviderImpl(
    timedMetadataObservable: Observable<List<TimedMetadata>>
) : AdSparxManifestEventProvider {

    /**
     * A PublishSubject only delivers items emitted after an observer subscribes, so late
     * subscribers miss earlier events.
     */
    override val events: PublishSubject<AdSparxManifestEvent> = PublishSubject.create()

    init {
        // Parse failures become Error events rather than stream errors, so one bad entry does not
        // end the stream.
        timedMetadataObservable
            .flatMapIterable { timedMetadata ->
                timedMetadata
                    .filter { it.schemeId.startsWith("com.sparx.sdk") }
                    .map { metadata ->
                        metadata.extractAdSparxInBandData()
                            .fold(
                                onSuccess = { adData ->
                                    AdSparxManifestEvent.MessageData(data = adData)
                                },
                                onFailure = {
                                    AdSparxManifestEvent.Error("Unable to Parse Json", metadata.messageData)
                                }
                            )
                    }
            }
            .subscribe(events)
    }
}
