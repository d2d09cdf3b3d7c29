/*
 * Value types for describing an HTTP request. Headers are an ordered list of pairs, so repeated
 * header names are kept. A request defaults to GET, and its body is optional.
 */
package com.veltavo.adtech.common

object Http {
    data class Url(val location: String)

    data class UrlTemplate(val template: String)

    enum class Method {
        GET, PUT, PATCH, POST, DELETE;
    }

    data class Request(
        val url: Url,
        val method: Method = Method.GET,
        val headers: List<Pair<String, String>>,
        val requestBody: String?
    )
}
