package com.veltavo.adtech.common.extensions

/**
 * The flag as a C-style integer, as ad servers take it: 1 for true, 0 for false.
 */
fun Boolean.toCStyle(): Int = if (this) 1 else 0
