package com.ralranex.player.bolt.pir.core

import com.ralranex.player.bolt.pir.model.request.AppMetadata

/**
 * The interface provides application metadata to the PIR library.
 */
@Suppress("unused")
public interface AppMetadataProvider {
    /**
     * Public so the application can give its metadata to the PIR library.
     */
    public fun getAppMetadata(): AppMetadata
}
