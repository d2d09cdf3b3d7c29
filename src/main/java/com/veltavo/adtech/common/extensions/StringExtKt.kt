package com.veltavo.adtech.common.extensions

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * An MD5 digest is 16 bytes, which is 32 hex characters.
 */
private const val PAD_START_LENGTH = 32
private const val RADIX_16 = 16

/**
 * Checks if the [String] is not null and not empty.
 */
@OptIn(ExperimentalContracts::class)
fun String?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return isNullOrEmpty().not()
}

/**
 * Returns `null` if the [String] is null or blank, otherwise returns the [String] as is.
 */
fun String?.orNullIfBlank(): String? = if (isNullOrBlank()) null else this

/**
 * Returns the MD5 representation of a [String].
 */
fun String.toMd5Hash(): String? {
    var messageDigest: MessageDigest?

    try {
        messageDigest = MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        timber.log.Timber.d("Error with creating message digest: " + e.message)
        // When MD5 is unavailable, the function returns null instead of throwing.
        messageDigest = null;
    }

    // Signum 1 reads the digest bytes as a non-negative number, so the hex text never has a minus
    // sign.
    return messageDigest?.digest(this.toByteArray())?.let { BigInteger(1, it).toString(RADIX_16).padStart(PAD_START_LENGTH, '0') }
}
