package com.ralranex.beam.libs.instrumentationsdk.api.config

/**
 * The default of 3 can only be reached as this parameter's default.
 */
data class DatabaseConfiguration(
    /**
     * The maximum number of retries for deleting database entries. Default is 3.
     */
    val maxDeletionRetries: Int = MAX_DELETION_RETRIES
) {
    private companion object {
        const val MAX_DELETION_RETRIES = 3
    }
}
