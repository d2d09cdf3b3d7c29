package com.veltavo.player.networkstatusmonitor

/**
 * Raised by a server connection check when the network status monitor config names no URL to check.
 */
public class NoServerUrlAvailableException : Exception("No network status check URL is configured")
