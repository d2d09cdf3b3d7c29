/*
 * Collects key ids from PSSH boxes held in Media3 DrmInitData. getKeyIdsSetFromDrmInitData walks
 * the scheme data entries and passes matching ones to parseKeyIdsFromPsshData. That method checks
 * the box header and hands version 1 boxes to parseKeyIdsFromPsshAtomV1. All three add into one
 * shared mutable set, so a key id repeated across boxes appears once. Boxes that fail a header
 * check are logged and skipped.
 */
package com.veltavo.player.utils.drm

import com.veltavo.player.utils.log.PLogger

import java.util.UUID

import androidx.media3.common.C
import androidx.media3.common.DrmInitData

import androidx.media3.common.util.ParsableByteArray

internal object PsshDrmAtomUtil {

    /**
     * Size, type and version/flags, each read as a 4-byte int.
     */
    private const val ATOM_FULL_HEADER_SIZE_BYTES = 12
    private const val MIN_ATOM_DATA_SIZE_BYTES = 4
    private const val UUID_SIZE_BYTES = 16
    private const val ATOM_TYPE_PSSH = 0x70737368
    private const val ATOM_VERSION_MASK = 0xff
    private const val ATOM_VERSION_BITS_TO_SHIFT = 24

    /**
     * The version is the top byte of the full-box word: 0x01000000 shifted right by 24 gives 1.
     * The mask matters for negative words, where 0xFF000000 shifts to -1 and masking turns it into
     * 255.
     */
    private fun parseFullAtomVersion(fullAtomInt: Int): Int =
        fullAtomInt shr ATOM_VERSION_BITS_TO_SHIFT and ATOM_VERSION_MASK

    private fun parseKeyIdsFromPsshAtomV1(
        atom: ParsableByteArray,
        parsedKeyIds: MutableSet<UUID>,
    ) {
        // The system id is read as two big-endian longs; key ids are read only when it equals the
        // common PSSH UUID, otherwise the set is left unchanged.
        val systemId = UUID(atom.readLong(), atom.readLong())
        if (systemId == C.COMMON_PSSH_UUID) {
            // The count is read as an unsigned 32-bit value converted to Int, and each key id
            // after it takes 16 bytes.
            val keyIdCount = atom.readUnsignedIntToInt()
            repeat(keyIdCount) {
                val keyId = UUID(atom.readLong(), atom.readLong())
                parsedKeyIds.add(keyId)
            }
        }
    }

    private fun parseKeyIdsFromPsshData(psshAtomData: ByteArray, parsedKeyIds: MutableSet<UUID>) {
        val atom = ParsableByteArray(psshAtomData)
        // The minimum is 12 + 4 + 16 = 32 bytes; shorter arrays are rejected before any read.
        if (atom.limit() < ATOM_FULL_HEADER_SIZE_BYTES + MIN_ATOM_DATA_SIZE_BYTES + UUID_SIZE_BYTES) {
            PLogger.d("Skipping PSSH atom -- not enough data to be a PSSH atom.")
            return
        }

        atom.setPosition(0)
        val atomSize = atom.readInt()
        // The declared size must cover the whole array: after the 4-byte read, bytesLeft plus 4
        // equals the limit, so a 52-byte array must declare 52.
        if (atomSize != atom.bytesLeft() + Int.SIZE_BYTES) {
            PLogger.d("Skipping PSSH atom -- not enough bytes to parse atom size.")
            return
        }
        if (atom.readInt() != ATOM_TYPE_PSSH) {
            PLogger.d("Skipping PSSH atom -- Atom type is not PSSH")
            return
        }

        val fullAtomInt = atom.readInt()
        val atomVersion = parseFullAtomVersion(fullAtomInt)
        // Version 0 boxes, and any version other than 1, pass the checks but add nothing.
        if (atomVersion == 1) {
            parseKeyIdsFromPsshAtomV1(atom, parsedKeyIds)
        }
    }

    // Only scheme data with the common PSSH system id is parsed for key ids
    fun getKeyIdsSetFromDrmInitData(drmInitData: DrmInitData) = mutableSetOf<UUID>().apply {
        // Entries with null data or another uuid are skipped, and the result is an empty set when
        // none match.
        for (i in 0 until drmInitData.schemeDataCount) {
            val schemeData = drmInitData.get(i)
            schemeData.data?.let { data ->
                if (schemeData.uuid == C.COMMON_PSSH_UUID) {
                    parseKeyIdsFromPsshData(data, this)
                }
            }
        }
    }
}
