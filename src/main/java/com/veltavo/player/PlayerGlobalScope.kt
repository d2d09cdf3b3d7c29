package com.veltavo.player

import android.content.Context
import android.util.Log
import com.veltavo.player.instrumentation.InstrumentationConfiguration
import com.veltavo.player.multiinstance.AudioFocusManager
import com.veltavo.player.multiinstance.PlayerManager
import com.veltavo.player.network.HttpDelegate
import com.veltavo.player.networkstatusmonitor.BaseNetworkStatusMonitor
import com.veltavo.player.networkstatusmonitor.NetworkStatusMonitor
import com.veltavo.player.reporting.Reporter
import com.veltavo.player.reporting.ReporterSinkProvider

/**
 * Global scope that provides the single access data needed to satisfy Player's requirements i.e.:
 *
 * Networking [HttpDelegate].
 *
 * Instrumentation setup [InstrumentationConfiguration].
 *
 * Monitors Network status regarding the current app.
 *
 * This class follows the singleton pattern and should be initialized at application level.
 * **/
object PlayerGlobalScope {

    /**
     * Set only by initialize(); reading clientContextualData before that throws, as it reads this
     * field directly.
     */
    private lateinit var initializationData: InitializationData
    /**
     * Created on first access to this object, independently of initialize().
     */
    val playerManager = PlayerManager()
    val audioFocusManager = AudioFocusManager(playerManager)

    /**
     * Stays unset until initialize() supplies one or buildNetworkMonitorIfRequired gets a non-null
     * context; the networkStatusMonitor getter throws while it is unset.
     */
    private lateinit var _networkStatusMonitor: NetworkStatusMonitor
    /**
     * Set only through the instrumentationConfiguration setter, and takes precedence over the
     * value from InitializationData.
     */
    private var _instrumentationConfiguration: InstrumentationConfiguration? = null

    fun initialize(initializationData: InitializationData) {
        isInitialized()
        this.initializationData = initializationData
        // Sinks are fetched from the provider once, when initialize() runs.
        Reporter.initialize(reporterSinks = initializationData.reporterSinkProvider.getReporterSinks())
        val monitor = initializationData.networkStatusMonitor
        // A supplied monitor always replaces any existing one and is initialized here; without
        // one, a default monitor is built only if none exists yet.
        if (monitor != null) {
            _networkStatusMonitor = monitor
            monitor.initialize()
        } else {
            this.buildNetworkMonitorIfRequired(initializationData.applicationContext)
        }
    }

    fun buildNetworkMonitorIfRequired(applicationContext: Context?) {
        // Builds at most once: an existing monitor is kept, and a null context leaves the monitor
        // unset.
        if (!PlayerGlobalScope::_networkStatusMonitor.isInitialized && applicationContext !== null) {
            _networkStatusMonitor = BaseNetworkStatusMonitor(applicationContext)
            networkStatusMonitor.initialize()
        }
    }

    fun isInitialized() = this::initializationData.isInitialized

    val clientContextualData: ClientContextualData
        get() {
            isInitialized()
            return initializationData.clientContextualData
        }

    /**
     * Gets the HttpDelegate required to perform network calls
     * @return the HttpDelegate instance to perform network calls or null, if it was not initialized.
     * **/
    fun getHttpDelegate(): HttpDelegate<*>? {
        // Returns null instead of throwing when initialize() has not run; it is also null when
        // initialized without a delegate.
        return if (isInitialized()) {
            initializationData.httpDelegate
        } else {
            Log.w(
                "PlayerGlobalScope",
                "An HttpDelegate instance is being requested by a component but is not available, this may introduce reduced functionality. Call PlayerGobalScope initialize providing an HttpDelegate to suppress this warning."
            )
            null
        }
    }

    /**
     * Holds the instrumentation configuration needed
     * to send data to the different sinks.
     * **/
    var instrumentationConfiguration: InstrumentationConfiguration
        get() {
            isInitialized()
           // A value from the setter wins; with none set, this throws if initialize() has not run.
           return _instrumentationConfiguration ?: initializationData.instrumentationConfiguration
        }
        set(value) {
            _instrumentationConfiguration = value
        }

    /**
     * Holds the network status monitor instance responsible of monitoring the device's connectivity status.
     * */
    val networkStatusMonitor: NetworkStatusMonitor
        get() {
            // Set lazily, either from the provided monitor or built from the application context.
            return _networkStatusMonitor
        }


    /**
     * Holds the data needed to initialize the global scope of the player.
     * @property clientContextualData the data describing the client app.
     * @property instrumentationConfiguration the instrumentation configuration
     * to be used by the reporters.
     * @property reporterSinkProvider the provider for the [ReporterSink]s which
     * dispatch reported data to the designated sinks.
     * @property httpDelegate optional http delegate, might be null, in which case some
     * features of the player are not available.
     * @property networkStatusMonitor optional network monitor to be used instead of the default one.
     * @property applicationContext the context object associated with the current application.
     * **/
    data class InitializationData(
        val clientContextualData: ClientContextualData,
        val instrumentationConfiguration: InstrumentationConfiguration,
        val reporterSinkProvider: ReporterSinkProvider,
        val networkStatusMonitor: NetworkStatusMonitor? = null,
        val httpDelegate: HttpDelegate<*>? = null,
        val applicationContext: Context? = null
    )

    data class ClientContextualData(
        val applicationName: String,
        val applicationVersion: String
    )
}
