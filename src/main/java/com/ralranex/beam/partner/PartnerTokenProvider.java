package com.ralranex.beam.partner;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.partner.device.IPartnerTokenCallback;
import com.partner.device.IPartnerTokenService;
import com.ralranex.beam.BeamLogger;

/**
 * PartnerTokenProvider is an implementation of TokenProviderBase for the partner token service.
 * It fetches tokens asynchronously using a callback-based model.
 */
public class PartnerTokenProvider extends TokenProviderBase<IPartnerTokenService> {
  /**
   * Constructor for initializing the PartnerTokenProvider with a context and partner information.
   *
   * @param context     The Android context.
   * @param partnerInfo Information about the partner.
   */
  public PartnerTokenProvider(Context context, PartnerInfo partnerInfo) {
    super(context, partnerInfo);
  }

  /**
   * Creates the partner token service interface from the binder of the service connection.
   *
   * @param binder The binder implementation from the service connection.
   * @return true if the service binding was successful, false otherwise.
   */
  @Override
  public boolean createBoundTokenService(IBinder binder) {
    tokenService = AidlBinderUtil.bindService(binder, new PartnerTokenServiceAdapter(),
      IPartnerTokenService.class, TAG);
    // False when the binder could not be adapted; getTokenFromService must not be called in that
    // state.
    return tokenService != null;
  }

  /**
   * Releases the bound token service by setting tokenService to null.
   */
  @Override
  public void destroyBoundTokenService() {
    // Clearing the reference does not cancel a request already sent; its stub can still call back
    // into this provider.
    tokenService = null;
  }

  /**
   * Asynchronously retrieves a token from the token service.
   * The result is delivered via the onTokenReceived method or onTokenError in case of failure.
   */
  @Override
  public void getTokenFromService() {
    try {
      // requestToken returns before the token exists; the result arrives later on one of the two
      // stub methods, on a binder thread for a remote service.
      tokenService.requestToken(new IPartnerTokenCallback.Stub() {
        @Override
        public void onTokenError(String partnerName, String error) throws RemoteException {
          BeamLogger.e("Token error: " + error + " for partner " + partnerName);
          // Qualified with PartnerTokenProvider.this because the stub's own onTokenError(String,
          // String) hides the outer method.
          PartnerTokenProvider.this.onTokenError(partnerName, error,
            PartnerTokenProvider.this.nativeCallbackPointer);
        }

        @Override
        public void onTokenReceived(String partnerName, String token, String grantType)
          throws RemoteException {
          BeamLogger.d(
            "Token received for partner " + partnerName + " with grant type "
              + grantType);
          // Unlike HiltonTokenProvider, the partner name and grant type come from the service, not
          // from partnerInfo.
          PartnerTokenProvider.this.onTokenReady(new TokenInfo(partnerName, token, grantType),
            PartnerTokenProvider.this.nativeCallbackPointer);
        }
      });
    } catch (RemoteException e) {
      // Only a failed request is caught here; errors found by the service arrive through the
      // callback instead.
      BeamLogger.e("could not fetch token: " + e.getMessage());
      onTokenError(partnerInfo.name, e.getMessage(), nativeCallbackPointer);
    }
  }

}
