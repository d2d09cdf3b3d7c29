/*
 * Closeable token source that answers through a native callback pointer.
 */
package com.ralranex.beam.partner;

public interface ITokenProvider extends AutoCloseable {
  @Override
  void close() throws Exception;

  void getTokenAsync(long nativeCallbackPointer);
}
