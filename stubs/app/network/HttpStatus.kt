// Stand-in for the audience-segmentation SDK's HTTP status helper (an internal of the vendor SDK in no file).
package app.network

/** A 4xx status: the server refused the request as it is, so sending it again cannot help. */
fun Int.isClientError() = this in 400..499
