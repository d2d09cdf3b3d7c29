/*
 * A checked exception with no fields, messages or constructors of its own.
 */
package cast.device;

public final class DeviceControllerException extends Exception {
}
