/*
 * Gets a token from a partner's bound service. getTokenAsync stores the native callback pointer
 * and binds the service. On connection, the subclass turns the binder into its interface, then
 * fetches the token. The subclass reports through onTokenReady or onTokenError; both call into
 * native code, then close, which unbinds and drops the interface.
 */
package com.ralranex.beam.partner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralranex.beam.BeamLogger;

/**
 * Binds a partner's token service, asks it for a token once it is connected, and hands the token
 * or the error to the engine's callback.
 */
public abstract class TokenProviderBase<T> implements ITokenProvider {
  protected final String TAG = getClass().getSimpleName();
  protected final Context context;
  protected final PartnerInfo partnerInfo;
  protected T tokenService;
  /**
   * Each getTokenAsync call overwrites this pointer, and it is what the connection callback
   * reports errors to.
   */
  protected long nativeCallbackPointer;
  /**
   * Set only by a successful bindService. close unbinds only when it is set, so calling close
   * twice does not unbind twice.
   */
  private boolean bound;

  private final ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      if (createBoundTokenService(binder)) {
        getTokenFromService();
      } else {
        // A failed adaptation reports an error and closes, so getTokenFromService is never called
        // without an interface.
        onTokenError(partnerInfo.name, "token service did not bind", nativeCallbackPointer);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // A disconnect drops only the interface. No native callback fires and the binding stays
      // until close.
      destroyBoundTokenService();
    }
  };

  protected TokenProviderBase(Context context, PartnerInfo partnerInfo) {
    this.context = context;
    this.partnerInfo = partnerInfo;
  }

  public abstract boolean createBoundTokenService(IBinder binder);

  public abstract void destroyBoundTokenService();

  public abstract void getTokenFromService();

  @Override
  public void getTokenAsync(long nativeCallbackPointer) {
    this.nativeCallbackPointer = nativeCallbackPointer;
    Intent intent = new Intent().setClassName(partnerInfo.servicePackage, partnerInfo.serviceClass);
    // When binding fails, the error is reported synchronously inside getTokenAsync, before it
    // returns.
    bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    if (!bound) {
      BeamLogger.e(TAG + ": could not bind " + partnerInfo.servicePackage);
      onTokenError(partnerInfo.name, "token service not available", nativeCallbackPointer);
    }
  }

  @Override
  public void close() {
    if (bound) {
      context.unbindService(connection);
      bound = false;
    }
    // Runs on every close, even when nothing was bound, so subclasses must handle being called
    // with no service.
    destroyBoundTokenService();
  }

  protected void onTokenReady(TokenInfo tokenInfo, long callbackPointer) {
    nativeOnTokenReady(callbackPointer, tokenInfo.partnerName, tokenInfo.token, tokenInfo.grantType);
    close();
  }

  protected void onTokenError(String partnerName, String error, long callbackPointer) {
    nativeOnTokenError(callbackPointer, partnerName, error);
    close();
  }

  private native void nativeOnTokenReady(long callbackPointer, String partnerName, String token, String grantType);

  private native void nativeOnTokenError(long callbackPointer, String partnerName, String error);
}
