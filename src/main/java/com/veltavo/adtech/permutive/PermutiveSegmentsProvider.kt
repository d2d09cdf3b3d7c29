package com.veltavo.adtech.permutive

/**
 * Gives the Permutive segment ids the user currently belongs to.
 */
interface PermutiveSegmentsProvider {
    val segments: List<Int>
}
