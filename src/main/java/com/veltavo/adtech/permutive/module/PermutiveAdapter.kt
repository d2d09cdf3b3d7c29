package com.veltavo.adtech.permutive.module

import com.veltavo.adtech.permutive.PermutiveSegmentsProvider
import io.reactivex.Observable

/**
 * Performs all implementation-specific communication with Permutive and exposes access to the list
 * of Permutive segments. While communication is done within the library, the
 * [PermutiveModuleOutputEvent]s created from these communications are published through the
 * publisher provided on initialization.
 *
 * @property segments The list of available Permutive segments.
 */
interface PermutiveAdapter : PermutiveSegmentsProvider {
    /**
     * Segment ids exposed through PermutiveSegmentsProvider. PermutiveModule calls initialize
     * once, from its constructor, passing its own output subject. It calls setIdentity only for
     * tracked streams that carry a user id, and calls release when the module is released.
     */
    override val segments: List<Int>

    /**
     * Initializes the adapter and provides the publisher to which [PermutiveModuleOutputEvent]s
     * should be published.
     *
     * @param publisher [PermutiveModuleOutputEvent] Publisher
     */
    fun initialize(
        publisher: Observable<PermutiveModuleOutputEvent>
    )

    /**
     * Should set the identity of the user with Permutive as to later attribute events.
     *
     * @param identity The user identity.
     */
    fun setIdentity(identity: String)

    /**
     * Should release and clean any required resources.
     */
    fun release()
}
