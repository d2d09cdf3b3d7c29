/*
 * Builds a serializable download error record whose public factory trims the stack trace and
 * message before the private constructor runs, and whose id is drawn from a replaceable companion
 * UUID provider at construction.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * The error object represents information about the error being reported.
 */
@Serializable
class DownloadDownloadErrorErrorV2Error private constructor(
	val classification: DownloadDownloadErrorErrorV2Classification = DownloadDownloadErrorErrorV2Classification.UNKNOWN_DOWNLOAD_ERROR,
	val scope: DownloadDownloadErrorErrorV2Scope = DownloadDownloadErrorErrorV2Scope.USER_FACING,
	val stackTrace: String,
	val message: String? = null
) {
	/**
	 * Read from the companion's current provider for each new instance, so swapping uuidProvider
	 * only changes ids of objects built afterwards.
	 */
	internal val id: String = uuidProvider.newUuid()

	companion object{

		internal var uuidProvider: UuidProvider = defaultUuidProvider

		const val STACKTRACE_MAX_LENGTH = 3000
		const val MESSAGE_MAX_LENGTH = 125

		// Lets callers write DownloadDownloadErrorErrorV2Error(...) despite the private
		// constructor; a 5000-character stack trace keeps its first 3000 characters, and a null
		// message stays null.
		@Suppress("FunctionName")
		operator fun invoke(
			classification: DownloadDownloadErrorErrorV2Classification = DownloadDownloadErrorErrorV2Classification.UNKNOWN_DOWNLOAD_ERROR,
			scope: DownloadDownloadErrorErrorV2Scope = DownloadDownloadErrorErrorV2Scope.USER_FACING,
			stackTrace: String,
			message: String? = null
		) = DownloadDownloadErrorErrorV2Error(classification, scope, stackTrace.take(STACKTRACE_MAX_LENGTH), message?.take(MESSAGE_MAX_LENGTH))
	}
}
