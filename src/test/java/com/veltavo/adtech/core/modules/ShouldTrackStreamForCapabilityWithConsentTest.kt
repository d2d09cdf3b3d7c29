/*
 * Tests the consent gate for measurement capabilities. An anonymous subclass reads consent from
 * the performance flag and is called with a session and a capability set. The assertions pin which
 * sessions it lets through with consent management on and off.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.User
import org.junit.Assert.assertEquals
import org.junit.Test

class ShouldTrackStreamForCapabilityWithConsentTest {

    /** Built the way the measurement modules build theirs: consent read from the performance category. */
    private fun gate(consentManagementEnabled: Boolean) =
        object : ShouldTrackStreamForCapabilityWithConsent(Capability.KANTAR, consentManagementEnabled, { performance }) {}

    /**
     * Only the first argument, performance, varies between the tests; the others stay fixed.
     */
    private fun consent(performance: Boolean) = ConsentManagementMetadata(performance, null, true, true, null, null)
    private val adult = User(isSubscriber = true, ageRestriction = false)

    @Test
    fun tracksOnlyAnAdultWithConsentForAnEnabledCapability() {
        val gate = gate(consentManagementEnabled = true)
        val session = SessionMetadata(user = adult, consentManagementMetadata = consent(true))
        // The set lists capabilities turned off: naming KANTAR stops this gate, naming another
        // capability does not, and an empty set or null leaves tracking on.
        assertEquals(true, gate(session, emptySet()))
        assertEquals(false, gate(session, setOf(Capability.KANTAR)))
        assertEquals(true, gate(session, setOf(Capability.COMSCORE)))
        assertEquals(false, gate(session.copy(consentManagementMetadata = consent(false)), null))
        assertEquals(false, gate(session.copy(consentManagementMetadata = null), null))
        assertEquals(false, gate(session.copy(user = adult.copy(ageRestriction = true)), null))
        // A session without a user is treated as a child profile.
        assertEquals(false, gate(session.copy(user = null), null))
    }

    @Test
    fun withConsentManagementOffConsentCountsAsGiven() {
        val session = SessionMetadata(user = adult, consentManagementMetadata = consent(false))
        // Performance consent is false here, yet tracking goes ahead because the gate was built
        // with consent management off.
        assertEquals(true, gate(consentManagementEnabled = false)(session, null))
    }
}
