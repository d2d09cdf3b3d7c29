package com.veltavo.player.networkstatusmonitor

/**
 * An exception representing a failure when attempting to ping the server.
 *
 * @param message The detail message explaining the cause of the exception.
 * @param cause The underlying cause of the exception.
 * @param didConnectToServer Whether a connection to the server was successful.
 */
public class ConnectToServerRequestFailureException(
    message: String,
    cause: Throwable? = null,
    public val didConnectToServer: Boolean
): Exception(message, cause)
