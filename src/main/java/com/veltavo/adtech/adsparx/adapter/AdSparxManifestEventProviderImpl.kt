package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.adapter.AdSparxTimedMetadataAdapter.extractAdSparxInBandData
import com.veltavo.adtech.adsparx.module.AdSparxManifestEvent
import com.veltavo.adtech.adsparx.module.AdSparxManifestEventProvider
import com.veltavo.adtech.core.models.TimedMetadata
import io.reactivex.Observable as l_2
import io.reactivex.subjects.PublishSubject as b_2

internal class AdSparxManifestEventProviderImpl(
    timedMetadataObservable: l_2<List<TimedMetadata>>
) : AdSparxManifestEventProvider {

    override val events: b_2<AdSparxManifestEvent> = b_2.create()

    /**
     * Subscribes at construction, so events reach subscribers from the moment the provider exists.
     */
    init {
        // Each metadata list is flattened into single events, and only entries whose schemeId
        // starts with com.sparx.sdk are kept. A parse failure becomes an Error carrying the raw
        // messageData rather than throwing.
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
