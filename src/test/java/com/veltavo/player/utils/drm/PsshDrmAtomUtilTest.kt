/*
 * The test writes PSSH boxes byte by byte, wraps each one as DrmInitData scheme data, and checks
 * the set of key ids that PsshDrmAtomUtil.getKeyIdsSetFromDrmInitData collects across all the
 * schemes.
 */
package com.veltavo.player.utils.drm

import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import java.nio.ByteBuffer
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class PsshDrmAtomUtilTest {

    private val first = UUID.fromString("00000000-0000-0000-0000-000000000001")
    private val second = UUID.fromString("00000000-0000-0000-0000-000000000002")

    /** A PSSH box: size, "pssh", version and flags, system id, then the key ids for version 1. */
    private fun pssh(version: Int, systemId: UUID, vararg keyIds: UUID): ByteArray {
        // The box is 12 header bytes, 16 for the system id, then 4 for a count and 16 per key id
        // (version 1 only), and 4 for the data size. A version-1 box with two keys is 12 + 16 + 36
        // + 4 = 68 bytes.
        val size = 12 + 16 + (if (version == 1) 4 + 16 * keyIds.size else 0) + 4
        return ByteBuffer.allocate(size).apply {
            putInt(size)
            putInt(0x70737368)
            // The version goes in the top byte of this word and all flag bits stay zero.
            putInt(version shl 24)
            putLong(systemId.mostSignificantBits)
            putLong(systemId.leastSignificantBits)
            if (version == 1) {
                putInt(keyIds.size)
                keyIds.forEach { putLong(it.mostSignificantBits); putLong(it.leastSignificantBits) }
            }
            // The trailing data size is zero, so no payload follows.
            putInt(0)
        }.array()
    }

    private fun keyIds(vararg boxes: Pair<UUID, ByteArray>) = PsshDrmAtomUtil.getKeyIdsSetFromDrmInitData(
        DrmInitData(boxes.map { DrmInitData.SchemeData(it.first, "video/mp4", it.second) })
    )

    @Test
    fun keyIdsComeFromVersionOneCommonPsshBoxesOnly() {
        // Key id `second` appears in both boxes but shows up once in the set.
        assertEquals(
            setOf(first, second),
            keyIds(
                C.COMMON_PSSH_UUID to pssh(1, C.COMMON_PSSH_UUID, first, second),
                C.COMMON_PSSH_UUID to pssh(1, C.COMMON_PSSH_UUID, second)
            )
        )
        assertEquals(emptySet<UUID>(), keyIds(C.COMMON_PSSH_UUID to pssh(0, C.COMMON_PSSH_UUID)))
        // A version-1 box with a key id still yields nothing when its system id isn't the common
        // one.
        assertEquals(emptySet<UUID>(), keyIds(C.WIDEVINE_UUID to pssh(1, C.WIDEVINE_UUID, first)))
    }
}
