/*
 * Common supertype of request and response failures, exposing the URL involved.
 */
package com.ralranex.beam.network.error

sealed interface NetworkTransactionException {
    val url: String
}
