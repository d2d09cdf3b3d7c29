package com.ralranex.beam.partner;

import app.adapters.ErrorReporter;

import android.content.Context;
import android.os.IBinder;
import android.util.Base64;

import com.ralranex.beam.BeamLogger;

import devicecontrol.IAuthTokenService;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Token provider that retrieves authentication tokens from a bound AIDL auth token service.
 * <p>
 * It reads device-specific information (serial number, MAC address) together with a token from
 * the bound service and encodes it into a Base64 string for authentication purposes.
 */
public class HiltonTokenProvider extends TokenProviderBase<IAuthTokenService> {
  /**
   * Constructor for initializing the HiltonTokenProvider with a context and partner information.
   *
   * @param context     The Android context used for accessing system resources and services
   * @param partnerInfo Information about the partner, including its id and name
   */
  public HiltonTokenProvider(Context context, PartnerInfo partnerInfo) {
    super(context, partnerInfo);
  }

  /**
   * Creates the token service interface from the binder of the service connection.
   *
   * @param binder The binder implementation from the service connection
   * @return true if the service binding was successful, false otherwise
   */
  @Override
  public boolean createBoundTokenService(IBinder binder) {
    // False when the binder could not be adapted; tokenService is then null and
    // getTokenFromService will fail.
    tokenService = AidlBinderUtil.bindService(binder, new AuthTokenServiceAdapter(), IAuthTokenService.class,
      TAG);
    return tokenService != null;
  }

  /**
   * Releases the bound token service.
   */
  @Override
  public void destroyBoundTokenService() {
    // With the reference cleared, a later getTokenFromService throws NullPointerException on
    // tokenService, which the catch below reports through onTokenError.
    tokenService = null;
  }

  /**
   * Retrieves a token from the token service synchronously.
   * This method fetches device-specific information (serial number, MAC address) and a token
   * from the service, then encodes this information into a Base64 string.
   * The result is passed to the onTokenReady method if successful, or onTokenError if an exception occurs.
   * <p>
   * The encoded string contains a JSON object with the following structure:
   * {
   *   "serial": SERIAL_NUMBER,
   *   "mac": MAC_ADDRESS,
   *   "token": TOKEN
   * }
   */
  @Override
  public void getTokenFromService() {
    String token;
    String macAddress;
    String serial;
    try {
      // Three separate remote calls; if any throws, the remaining ones are skipped and no partial
      // payload is sent.
      token = tokenService.getToken();
      macAddress = tokenService.getMacAddress();
      serial = tokenService.getSerialNumber();

      BeamLogger.d("mac: " + macAddress + " serial: " + serial);

      JSONObject obj = new JSONObject();
      // org.json drops a key whose value is null, so a null serial, mac or token leaves that field
      // out of the payload.
      obj.put("serial", serial);
      obj.put("mac", macAddress);
      obj.put("token", token);
      byte[] objByteArray = obj.toString().getBytes(StandardCharsets.UTF_8);
      // NO_WRAP keeps the encoded payload on a single line with no trailing newline.
      String encodedObjByteArray = Base64.encodeToString(objByteArray, Base64.NO_WRAP);
      BeamLogger.d("encoded payload created");
      // The id comes from partnerInfo, not the service, and the grant type is always an empty
      // string here.
      onTokenReady(new TokenInfo(partnerInfo.id, encodedObjByteArray, ""), nativeCallbackPointer);
    } catch (Exception e) {
      // Catching Exception covers RemoteException, JSONException and the NullPointerException from
      // an unbound service.
      ErrorReporter.report(e, new StringBuilder("could not fetch token: "));
      onTokenError(partnerInfo.name, e.getMessage(), nativeCallbackPointer);
    }
  }

}
