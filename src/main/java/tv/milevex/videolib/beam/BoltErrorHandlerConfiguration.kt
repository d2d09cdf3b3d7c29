/*
 * Holds a logger, a token provider and an error-event use case; each is lateinit, so assign it
 * before reading.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.Logger

class BoltErrorHandlerConfiguration  {

    lateinit var logger: Logger
    lateinit var tokenProvider: AuthorizationTokenProvider
    lateinit var sendErrorEventUseCase: SendGeneralApiErrorEventUseCase

}
