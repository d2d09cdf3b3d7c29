/*
 * Wraps a device identifier string in a dedicated type.
 */
package engine

internal class DeviceId internal constructor(val value: String)
