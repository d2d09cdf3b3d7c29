/*
 * Stamps each outgoing connection with a JSON Accept header, a device description and, when
 * storage returns a session state, that state. Properties are set rather than appended, so
 * decorating the same connection twice leaves one value per header.
 */
package com.ralranex.beam.services;

import android.content.Context;
import android.os.Build;

import com.ralranex.beam.StorageUtils;
import com.ralranex.beam.generated.Version;

import java.net.HttpURLConnection;

/** Sets the headers every request carries: client and device, and the stored session header. */
public class StandardHeaderDecorator implements IHttpServiceDecorator {
    private final Context context;

    public StandardHeaderDecorator(Context context) {
        this.context = context;
    }

    @Override
    public void decorate(HttpURLConnection connection) {
        connection.setRequestProperty("Accept", "application/json");
        // Built as product/build (maker model; Android release), with the parts joined by the
        // separators shown.
        connection.setRequestProperty("x-device-info", Version.PRODUCT_NAME + "/" + Version.VERSION_BUILD_NUMBER
                + " (" + Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")");
        String session = StorageUtils.loadSessionStateFromStorage(context);
        if (session != null) {
            connection.setRequestProperty("x-wbd-session-state", session);
        }
    }
}
