/*
 * Builds a big-endian byte packet: a header with total length, protocol version, a flag word and
 * the 16-byte id, then an optional counted subscription list and an optional length-prefixed
 * payload.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.UUID;

public abstract class PacketEncoder {

  public static byte[] encode(UUID id, UUID[] subscriptions, byte[] payload) {
    int payloadLength = payload != null ? payload.length : 0;
    // Each subscription takes 16 bytes, plus 4 bytes for the count.
    int subscriptionLength = subscriptions != null ? subscriptions.length * 16 + 4 : 0;
    // The fixed 32 covers 28 header bytes plus the 4-byte payload length; with 2 subscriptions and
    // a 10-byte payload the total is 32 + 10 + 36 = 78, and with no payload the last 4 bytes stay
    // zero.
    int totalLength = 32 + payloadLength + subscriptionLength;
    ByteBuffer buffer = ByteBuffer.allocate(totalLength);
    buffer.putInt(totalLength);
    buffer.putInt(ProtocolConstants.version);

    // The flag is nonzero whenever a subscription array is passed, even an empty one.
    int flags = subscriptions != null ? 16777216 : 0;
    buffer.putInt(flags);

    buffer.putLong(id.getMostSignificantBits());
    buffer.putLong(id.getLeastSignificantBits());

    if (subscriptions != null) {
      buffer.putInt(subscriptions.length);
      for (UUID subscription : subscriptions) {
        buffer.putLong(subscription.getMostSignificantBits());
        buffer.putLong(subscription.getLeastSignificantBits());
      }
    }

    if (payload != null && payload.length != 0) {
      buffer.putInt(payload.length);
      buffer.put(payload);
    }

    return buffer.array();
  }

  public static final class UuidHolder {
    public final UUID uuid;

    public UuidHolder(UUID uuid) {
      this.uuid = uuid;
    }
  }
}
