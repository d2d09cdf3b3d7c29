/*
 * Holds a logger and a token provider, both of which must be assigned before either is read.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.Logger

class BoltAuthorizationPluginConfig {
    
    lateinit var logger: Logger
    lateinit var tokenProvider: AuthorizationTokenProvider

}
