// Stand-in for the device partners' token services (device software outside the project): the
// binders a bound partner token service hands back, answering the AIDL calls with the reply given.
package tv.milevex.host;

import android.os.IBinder;
import android.os.RemoteException;

import com.partner.device.IPartnerTokenCallback;
import com.partner.device.IPartnerTokenService;
import com.ralranex.beam.partner.PartnerInfo;

import devicecontrol.IAuthTokenService;

public final class PartnerDeviceServices {
    private PartnerDeviceServices() {}

    /** REPLY: a token or "error:MESSAGE"; for the hilton service "token,mac,serial". */
    public static IBinder tokenService(String partner, String reply, String grantType) {
        if (PartnerInfo.HILTON.equalsIgnoreCase(partner)) {
            String[] parts = reply.split(",", -1);
            return new IAuthTokenService.Stub() {
                @Override
                public String getToken() {
                    return parts[0];
                }

                @Override
                public String getMacAddress() {
                    return parts.length > 1 ? parts[1] : null;
                }

                @Override
                public String getSerialNumber() {
                    return parts.length > 2 ? parts[2] : null;
                }
            };
        }
        return new IPartnerTokenService.Stub() {
            @Override
            public void requestToken(IPartnerTokenCallback callback) throws RemoteException {
                if (reply.startsWith("error:")) {
                    callback.onTokenError(partner, reply.substring("error:".length()));
                } else {
                    callback.onTokenReceived(partner, reply, grantType);
                }
            }
        };
    }
}
