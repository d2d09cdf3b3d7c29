// Stand-in for the audience-segmentation SDK's workspace configuration (vendor SDK, not served by
// a registry); only the settings the SDK's internals in the build read.
package com.permutive.android.config.api.model

data class SdkConfiguration(
    /** Least time between two state syncs that ask for events the device has not seen. */
    val syncUnseenEventsWaitInSeconds: Long = 0
)
