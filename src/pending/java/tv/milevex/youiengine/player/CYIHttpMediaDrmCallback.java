package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import tv.milevex.youiengine.CYIThreadUtilities;

/**
 * Supplies DRM key and provisioning responses. A key request first goes to the player, which may
 * answer through customLicenseRequestResponse; otherwise the license is fetched by HTTP POST.
 */
@TargetApi(18)
public final class CYIHttpMediaDrmCallback implements MediaDrmCallback {
    /**
     * The two limits are counted separately, so a request ends after at most 7 attempts: up to 4
     * redirects plus 3 I/O failures, or 5 redirects plus 2 failures.
     */
    private static final int MAX_MANUAL_REDIRECTS = 5;
    private static final int MAX_REQUEST_RETRIES = 3;
    private CountDownLatch userLicenseSync = null;
    private byte[] userLicenseData = null;
    private boolean userLicenseDataFound = false;
    private static final String LOG_TAG = "CYIHttpMediaDrmCallback";
    private String defaultLicenseUrl;
    private final boolean forceDefaultLicenseUrl;
    private CYIExoPlayer player;
    private final HttpDataSource.Factory dataSourceFactory;
    private final Map<String, String> keyRequestProperties;
    private boolean isValid = false;
    private final Object callbackLock = new Object();

    public CYIHttpMediaDrmCallback(CYIExoPlayer player, String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this(player, defaultLicenseUrl, false, dataSourceFactory);
    }

    public CYIHttpMediaDrmCallback(CYIExoPlayer player, String defaultLicenseUrl, boolean forceDefaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.forceDefaultLicenseUrl = forceDefaultLicenseUrl;
        keyRequestProperties = new HashMap<>();
        this.player = player;
        // Both the player and the factory are needed. An invalid callback prepares no latch, so
        // executeKeyRequest returns null.
        isValid = player != null && dataSourceFactory != null;

        if(!isValid){
            Log.w(LOG_TAG, "Invalid CYIHttpMediaDrmCallback created. DRM content will not load as expceted.");
        }
    }

    private void clearAllKeyRequestProperties(){
        synchronized (keyRequestProperties) {
            keyRequestProperties.clear();
        }
    }

    private void clearKeyRequestProperty(String name) {
        name.getClass();

        synchronized (keyRequestProperties) {
            keyRequestProperties.remove(name);
        }
    }

    private static byte[] executePostRequest(HttpDataSource.Factory dataSourceFactory, String url, byte[] data, Map<String, String> requestProperties) throws MediaDrmCallbackException {
        String currentUrl = url;
        // The factory must be an r_2.a_2 or the cast throws. One data source serves every attempt,
        // so headers set here apply to all retries and redirects.
        DefaultHttpDataSource dataSource = ((DefaultHttpDataSource.Factory) dataSourceFactory).createDataSource();
        if (requestProperties != null) {
            for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                String name = requestProperty.getKey();
                String value = requestProperty.getValue();
                // getClass() throws NullPointerException for a null header name or value.
                name.getClass();
                value.getClass();
                // Store the header in the data source's own request properties.
                dataSource.setRequestProperty(name, value);
            }
        }

        int manualRedirectCount = 0;
        int count = 0;
        DataSourceInputStream dataSourceInputStream = null;
        Exception exception = null;
        DataSpec dataSpec = null;

        while (count < MAX_REQUEST_RETRIES && manualRedirectCount < MAX_MANUAL_REDIRECTS) {
            Map<String, String> emptyMap = Collections.emptyMap();
            Uri uri = Uri.parse(currentUrl);
            Assertions.checkNotNull(uri, "The uri must be set.");

            // Construct a DataSpec with only required parameters
            dataSpec = new DataSpec(uri, 2, data, 0, 0, -1, null, 1, emptyMap);
            dataSourceInputStream = new DataSourceInputStream(dataSource, dataSpec);

            try {
                return Util.toByteArray(dataSourceInputStream);
            } catch (HttpDataSource.InvalidResponseCodeException e) {
                // Filter non-valid response codes that may be given from a provisioning request.
                String newUrl = null;
                // Only 307 and 308 are followed, because they keep the POST method and body. Any
                // other status code is thrown at once without a retry.
                boolean shouldManuallyRedirect = e.responseCode == 307 || e.responseCode == 308;
                if(shouldManuallyRedirect){
                    newUrl = getRedirectUrl(e);
                }
                if(newUrl != null){
                    // Redirect manually using the redirect url given by the Location header.
                    // Don't increment the default retry counter in this case.
                    currentUrl = newUrl;
                    manualRedirectCount++;
                }else{
                    Log.e(LOG_TAG, String.format("An invalid response code was given during a provision request to url: %s. Response Code: %d. %s", url, e.responseCode, e.responseMessage));
                    throw new MediaDrmCallbackException(
                            dataSpec,
                            Uri.parse(currentUrl),
                            dataSource.getResponseHeaders(),
                            dataSourceInputStream.bytesRead(),
                            e);
                }
            } catch (IOException e) {
                // Catch non-invalid request exceptions here and retry the request.
                exception = e;
                // This logs the URL first passed in, not the redirect target.
                Log.e(LOG_TAG, "Error occurred while attempting to read the response data from request to: " + url);
                count++;
            } finally {
                // Closes the stream on every path, including the successful return.
                Util.closeQuietly(dataSourceInputStream);
            }

        }

        // The loop only ends on a limit. The last I/O error, if any, is kept as the cause.
        if (exception == null) {
            if (manualRedirectCount >= MAX_MANUAL_REDIRECTS) {
                exception = new RuntimeException("Max redirect limit reached.");
            } else {
                exception = new RuntimeException("Max attempts to retrieve data from the server reached.");
            }
        }

        throw new MediaDrmCallbackException(
                dataSpec,
                Uri.parse(currentUrl),
                dataSource.getResponseHeaders(),
                dataSourceInputStream.bytesRead(),
                exception);

    }

    /**
     * Uses the first "Location" value, looked up by exact key. Returns null when there are no
     * headers or no Location entry.
     */
    private static String getRedirectUrl(HttpDataSource.InvalidResponseCodeException e) {
        Map<String, List<String>> headers = e.headerFields;
        if(headers != null){
            List<String> locationHeaders = headers.get("Location");
            if(locationHeaders != null && !locationHeaders.isEmpty()) {
                return locationHeaders.get(0);
            }
        }
        return null;
    }

    /**
     * Releases a key request waiting on the latch. When success is false, that request falls back
     * to HTTP POST. The call does nothing if no request is waiting.
     */
    public void customLicenseRequestResponse(boolean success, byte[] responseData){
        CountDownLatch licenseSync = userLicenseSync;
        if(licenseSync != null) {
            userLicenseData = responseData;
            userLicenseDataFound = success;
            licenseSync.countDown();
        }
    }

    /**
     * Blocks the calling thread until customLicenseRequestResponse is called. If it is never
     * called, the wait has no limit.
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        // Let the player refresh its DRM configuration before the license request.
        CYIThreadUtilities.runSyncOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (callbackLock) {
                    if (player != null) {
                        player.refreshDRMConfiguration();
                    }
                }
            }
        });

        String finalDefaultLicenseUrl = null;
        HashMap<String, String> propertiesMap = new HashMap<>();
        final Map<String, String> requestProperties = propertiesMap;
        String contentRequestUrl = request.getLicenseServerUrl();
        final ExoMediaDrm.KeyRequest finalRequest = request;
        /** Block the asyncronous request from obtaining multiple accesses to obtain the
         * default license and any possible keys*/
        synchronized (callbackLock) {
            if(isValid){
                finalDefaultLicenseUrl = defaultLicenseUrl;

                // Override the default url if required.
                if(forceDefaultLicenseUrl || TextUtils.isEmpty(contentRequestUrl)){
                    contentRequestUrl = finalDefaultLicenseUrl;
                }

                // Add headers to the cumulative property map.
                UUID playReadyUUID = C.PLAYREADY_UUID;
                // PlayReady gets text/xml plus a SOAPAction header. e_2.c gets application/json,
                // and any other scheme gets application/octet-stream.
                String mimeType = playReadyUUID.equals(uuid) ? "text/xml"
                        : (C.CLEARKEY_UUID.equals(uuid) ? "application/json"
                        : "application/octet-stream");
                requestProperties.put("Content-Type", mimeType);
                if (playReadyUUID.equals(uuid)) {
                    requestProperties.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
                }
                synchronized (keyRequestProperties) {
                    // User headers go in after the defaults, so a user Content-Type replaces the
                    // one set above.
                    requestProperties.putAll(keyRequestProperties);
                }

                // Add request body and url redirect data from the user.
                // Prepare user license sync and notify Youi about the license request.
                userLicenseSync = new CountDownLatch(1);
            }
        }

        final String finalUrl = contentRequestUrl;
        CYIThreadUtilities.runSyncOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (callbackLock) {
                    if (player != null) {
                        player.customLicenseRequest(finalUrl, finalRequest.getData(), requestProperties);
                    }
                }
            }
        });

        // If a sync object was prepared, assume data from the user will be returned.
        CountDownLatch licenseSync = userLicenseSync;
        if(licenseSync != null) {
            // Retrieve the url response and notify listeners left waiting on the callback.
            try {
                // An interrupt is logged and treated like an unsuccessful response unless success
                // was already recorded.
                licenseSync.await();
            } catch (InterruptedException e) {
                Log.e(LOG_TAG, "Thread was interrupted before completion while performing a licence sync for url: " + contentRequestUrl);
            }

            userLicenseSync = null;

            if (userLicenseDataFound) {
                // Valid user data was found, clean the local reference and return.
                userLicenseDataFound = false;
                return userLicenseData;
            }

            // User data was nonexistent or was erroneous, attempt downloading from the default stream.
            // Pass on any extra headers that may have been configured.
            return executePostRequest(this.dataSourceFactory, contentRequestUrl, request.getData(), requestProperties);
        }

        return null;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException, IllegalArgumentException {
        synchronized (this.callbackLock) {
            if(!isValid) {
                return null;
            }
            // The signed request is appended with "&", so request.b must already carry a query
            // string. The POST holds callbackLock, which makes key requests and invalidate wait
            // for it.
            String url = request.getDefaultUrl() + "&signedRequest=" + Util.fromUtf8Bytes(request.getData());
            return executePostRequest(this.dataSourceFactory, url, new byte[0], null);
        }
    }

    /**
     * After this, key requests skip the player and provisioning returns null.
     */
    public void invalidate() {
        synchronized (this.callbackLock) {
            isValid = false;
            // Clear the player to remove unnecessary hold to any player component.
            player = null;
        }
    }

    /**
     * Sets a header for subsequent requests.
     *
     * @param name The name of the header field.
     * @param value The value of the field.
     */
    public void setKeyRequestProperty(String name, String value) {
        name.getClass();
        value.getClass();

        synchronized (keyRequestProperties) {
            keyRequestProperties.put(name, value);
        }
    }

    /**
     * A null URL throws NullPointerException. The new URL is used from the next key request.
     */
    public void setLicenseUrlProperty(String licenseUrl){
        licenseUrl.getClass();
        synchronized (this.defaultLicenseUrl){
            this.defaultLicenseUrl = licenseUrl;
        }
    }

}
