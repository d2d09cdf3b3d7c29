package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;

import java.io.FileNotFoundException;

/**
 * Wrapper for playback error codes and messages.
 *
 * <p>Errors in the playback exception may or may not include platform-specific diagnostic
 * information. Where they do, for example for some DRM errors, the code attempts to determine and
 * set the matching error code.</p>
 */
public class CYIExoPlaybackError {

    /**
     * A null exception leaves the code UNKNOWN and the message null. Otherwise both fields are
     * filled once, during construction.
     */
    private static final String LOG_TAG = CYIExoPlaybackError.class.getSimpleName();

    private ErrorCode errorCode;
    private String errorMessage;
    private ExoPlaybackException originalExoPlaybackException;

    public CYIExoPlaybackError(ExoPlaybackException originalExoPlaybackException) {
        this.errorCode = ErrorCode.UNKNOWN;

        this.originalExoPlaybackException = originalExoPlaybackException;
        if (originalExoPlaybackException != null) {
            processPlaybackException();
        }
    }

    /**
     * Determines the {@link ErrorCode} associated with the supplied DRM error code.
     *
     * @param errorCode  A DRM specific error code.
     * @return The standard platform error code.
     */
    private ErrorCode getErrorCodeFromDrmErrorCode(int errorCode) {
        // Codes not listed here fall to DRM_SYSTEM_ERROR. That includes the 0 returned when no
        // code could be parsed. Codes 8 and 15 share DRM_CONTENT_ERROR, and 10 maps like the 17 to
        // 22 group.
        if (errorCode == 2 || errorCode == 4 || errorCode == 7 ||
                errorCode == 16 || errorCode == 18) {
            return ErrorCode.DRM_DISALLOWED_OPERATION;
        } else if (errorCode == 10) {
            return ErrorCode.DRM_LICENSE_ACQUISITION_FAILED;
        } else if (errorCode == 8) {
            return ErrorCode.DRM_CONTENT_ERROR;
        } else if (errorCode == 15) {
            return ErrorCode.DRM_CONTENT_ERROR;
        } else if (errorCode == 17 ||
                errorCode == 19 ||
                errorCode == 20 ||
                errorCode == 21 ||
                errorCode == 22) {
            return ErrorCode.DRM_LICENSE_ACQUISITION_FAILED;
        } else if (errorCode == 24 ||
                errorCode == 25 ||
                errorCode == 26 ||
                errorCode == 27 ||
                errorCode == 28) {
            return ErrorCode.DRM_PROVISIONING_FAILED;
        } else {
            return ErrorCode.DRM_SYSTEM_ERROR;
        }
    }

    /**
     * Extracts an integer error code from Android platform diagnostic information.
     * This will parse the integer error code embedded in the message string using the following format:
     *
     * Basic format:
     * [stuff]_{error_code} e.g. "diagnostic_info_string_123" yields to error code: 123
     *
     * Negative codes:
     * [stuff]_neg_{error_code} e.g. "diagnostic_info_string_neg_450" yields error code: -450
     *
     * @param diagnosticInfo The diagnostic info string
     * @return The parsed integer error code, or 0 if it can't be determined
     */
    private int getErrorCodeFromPlatformDiagnosticsInfo(String diagnosticInfo) {
        if (diagnosticInfo == null) {
            return 0;
        }

        int errorCode = 0; // unknown
        String[] splitErrorMessage;
        String customMessageDelimiter = "_";
        // A limit of -1 keeps trailing empty parts. So "info_" yields ["info", ""], and the empty
        // last part fails to parse, giving 0.
        splitErrorMessage = (diagnosticInfo).split(customMessageDelimiter, -1);
        int len = splitErrorMessage.length;

        // Require at least two parts.
        if (len < 2) {
            // A string with no underscore, such as "123", is rejected here even though it is
            // numeric.
            return 0;
        }

        // Only the last part is parsed. "a_neg_450" splits into ["a", "neg", "450"], giving 450,
        // and the preceding "neg" turns it into -450. "neg_5" has only two parts, so it stays 5.
        String errorCodeStr = splitErrorMessage[len - 1];

        // Check if we have a negative code.
        boolean processAsNegative = (len >= 3 && "neg".equals(splitErrorMessage[len - 2]));

        // Parse the error code.
        try {
            // A value outside int range, such as "x_99999999999", throws NumberFormatException, so
            // the method returns 0.
            errorCode = Integer.parseInt(errorCodeStr);
            if (processAsNegative) {
                errorCode = -errorCode;
            }

            return errorCode;
        } catch (NumberFormatException nfe) {
            // Not a number: the error code stays unknown.
        }

        return errorCode;
    }

    /**
     * Gets the root cause of a throwable.
     * @param throwable The throwable to test.
     * @return Returns the root cause of the throwable, or throwable if throwable is null or it has
     * no cause.
     */
    private Throwable getRootCause(Throwable throwable) {
        // Throwable.getCause returns null for an exception that is its own cause, so such an
        // exception ends the loop at itself.
        while (throwable != null && throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return throwable;
    }

    /**
     * Processes the playback exception provided by ExoPlayer and turns it into an error code
     * and message.
     */
    private void processPlaybackException() {
        // Values other than 0 to 3 match no case. That leaves errorCode UNKNOWN and errorMessage
        // null.
        switch (originalExoPlaybackException.type) {
            case 0:
                processSourceException();
                break;
            case 1:
                processRendererException();
                break;
            case 2:
                processUnexpectedException();
                break;
            case 3:
                processRemoteException();
                break;
            default:
                break;
        }
    }

    /**
     * Processes a remote exception.
     */
    private void processRemoteException() {
        this.errorCode = ErrorCode.UNKNOWN;
        // The message comes from the wrapping exception itself, not from its root cause as in the
        // other paths.
        this.errorMessage = originalExoPlaybackException.getMessage();
    }

    /**
     * Processes an exception occurring within ExoPlayer Renderer implementations.
     */
    private void processRendererException() {
        Assertions.checkState(originalExoPlaybackException.type == 1);

        Exception sourceException = (Exception) originalExoPlaybackException.getCause();
        Throwable rootCause = getRootCause(sourceException);
        // With no root cause, both fields keep their defaults: UNKNOWN and a null message.
        if (rootCause == null) {
            return;
        }

        String baseMessage = rootCause.getMessage();
        // A null root message becomes empty, so the result can begin with the separator, e.g. ",
        // renderer index: 1".
        StringBuilder eventMessage = new StringBuilder(baseMessage == null ? "" : baseMessage);
        Format format = originalExoPlaybackException.rendererFormat;
        eventMessage.append(", renderer index: ").append(originalExoPlaybackException.rendererIndex);
        if (format != null) {
            eventMessage.append(", renderer format: ").append(format.toString());
        }

        // The first matching type wins. Any root cause not listed becomes GENERIC_RENDERER_ERROR.
        if (rootCause instanceof MediaDrm.MediaDrmStateException) {
            MediaDrm.MediaDrmStateException exception = (MediaDrm.MediaDrmStateException) rootCause;

            // The DRM code is taken from the numeric suffix of the diagnostic string. An
            // unparsable string gives 0, which maps to DRM_SYSTEM_ERROR.
            int errorCode = getErrorCodeFromPlatformDiagnosticsInfo(exception.getDiagnosticInfo());
            this.errorCode = getErrorCodeFromDrmErrorCode(errorCode);
        } else if (rootCause instanceof MediaCodec.CryptoException) {
            MediaCodec.CryptoException exception = (MediaCodec.CryptoException) rootCause;
            this.errorCode = getErrorCodeFromDrmErrorCode(exception.getErrorCode());
        } else if (Util.SDK_INT >= 23 && rootCause instanceof MediaDrmResetException) {
            this.errorCode = ErrorCode.DRM_SYSTEM_ERROR;
        } else if (rootCause instanceof NotProvisionedException) {
            this.errorCode = ErrorCode.DRM_PROVISIONING_FAILED;
        } else if (rootCause instanceof DeniedByServerException) {
            this.errorCode = ErrorCode.DRM_DEVICE_REVOKED;
        } else if (rootCause instanceof KeysExpiredException) {
            this.errorCode = ErrorCode.DRM_LICENSE_EXPIRED;
        } else {
            this.errorCode = ErrorCode.GENERIC_RENDERER_ERROR;
        }

        this.errorMessage = eventMessage.toString();
    }

    /**
     * Processes an source exception occurring through exoplayer playback events.
     */
    private void processSourceException() {
        Throwable rootCause = getRootCause(originalExoPlaybackException.getSourceException());
        if (rootCause == null) {
            return;
        }

        String baseMessage = rootCause.getMessage();
        StringBuilder eventMessage = new StringBuilder(baseMessage == null ? "" : baseMessage);

        // Only this branch adds details beyond the root message. The key is appended only when
        // non-null, while position and length are always appended.
        if (rootCause instanceof HttpDataSource.InvalidResponseCodeException) {
            this.errorCode = ErrorCode.BAD_HTTP_STATUS;

            HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) rootCause;

            eventMessage.append(" ").append(exception.responseMessage);
            DataSpec dataSpec = exception.dataSpec;
            String key = dataSpec.key;
            eventMessage.append(", ").append(DataSpec.getStringForHttpMethod(dataSpec.httpMethod)).
                    append(" ").append(dataSpec.uri.toString());
            if (key != null) {
                eventMessage.append(", key: ").append(key);
            }
            eventMessage.append(", position: ").append(dataSpec.position);
            eventMessage.append(", length: ").append(dataSpec.length);
        } else if (rootCause instanceof HttpDataSource.CleartextNotPermittedException) {
            this.errorCode = ErrorCode.CLEARTEXT_NOT_PERMITTED;
        } else if (rootCause instanceof HttpDataSource.InvalidContentTypeException) {
            this.errorCode = ErrorCode.INVALID_HTTP_CONTENT_TYPE;
        } else if (rootCause instanceof FileNotFoundException) {
            this.errorCode = ErrorCode.FILE_NOT_FOUND;
        } else if (rootCause instanceof ParserException) {
            this.errorCode = ErrorCode.PARSING_ERROR;
        } else if (rootCause instanceof MediaDrm.MediaDrmStateException) {
            // Same DRM state handling as the renderer path: the diagnostic suffix goes through
            // getErrorCodeFromDrmErrorCode.
            MediaDrm.MediaDrmStateException exception = (MediaDrm.MediaDrmStateException) rootCause;

            int errorCode = getErrorCodeFromPlatformDiagnosticsInfo(exception.getDiagnosticInfo());
            this.errorCode = getErrorCodeFromDrmErrorCode(errorCode);
        } else {
            this.errorCode = ErrorCode.GENERIC_SOURCE_ERROR;
        }

        this.errorMessage = eventMessage.toString();
    }

    /**
     * Processes an unexpected exception occurring at non-core locations in the library.
     */
    private void processUnexpectedException() {
        Assertions.checkState( originalExoPlaybackException.type == 2);

        RuntimeException sourceException = (RuntimeException) originalExoPlaybackException.getCause();
        Throwable rootCause = getRootCause(sourceException);
        if (rootCause == null) {
            return;
        }

        String baseMessage = rootCause.getMessage();
        StringBuilder eventMessage = new StringBuilder(baseMessage == null ? "" : baseMessage);

        // Every unexpected exception that has a root cause is reported as RUNTIME_ERROR, whatever
        // its type.
        this.errorCode = ErrorCode.RUNTIME_ERROR;
        this.errorMessage = eventMessage.toString();
    }

    /**
     * Builds an error without an underlying exception, for example for the failed unprovision in
     * CYIExoPlayerErrorFallbackManager. Both values are stored as given.
     */
    public CYIExoPlaybackError(String errorMessage, ErrorCode errorCode) {
        this.errorCode = ErrorCode.BAD_HTTP_STATUS;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    /**
     * @return The {@link ErrorCode error code} represented by this object.
     */
    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    /**
     * @return The error message represented by this object.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Playback error codes.
     */
    public enum ErrorCode {
        /**
         * Content server responded with an unexpected HTTP status code.
         */
        BAD_HTTP_STATUS,
        /**
         * A cleartext (non-HTTPS) request was not permitted.
         */
        CLEARTEXT_NOT_PERMITTED,
        /**
         * Content error detected by DRM system.
         */
        DRM_CONTENT_ERROR,
        /**
         * DRM error detected when users device has been revoked.
         */
        DRM_DEVICE_REVOKED,
        /**
         * The DRM plugin is in a state that disallows the reqested operation.
         */
        DRM_DISALLOWED_OPERATION,
        /**
         * Failure of the license retrieval from content server.
         */
        DRM_LICENSE_ACQUISITION_FAILED,
        /**
         * DRM license was expired.
         */
        DRM_LICENSE_EXPIRED,
        /**
         * Indicates a failure occurred during DRM provisioning.
         */
        DRM_PROVISIONING_FAILED,
        /**
         * General DRM system error.
         */
        DRM_SYSTEM_ERROR,
        /**
         * Failed to locate a file or URI.
         */
        FILE_NOT_FOUND,
        /**
         * An unclassified renderer exception occurred.
         */
        GENERIC_RENDERER_ERROR,
        /**
         * An unclassified source exception occurred.
         */
        GENERIC_SOURCE_ERROR,
        /**
         * Server responded with incorrect Content-Type in HTTP header.
         */
        INVALID_HTTP_CONTENT_TYPE,
        /**
         * Playback content could not be parsed.
         */
        PARSING_ERROR,
        /**
         * An unclassified runtime exception occurrred in playback activities outside the core system
         * throws.
         */
        RUNTIME_ERROR,
        /**
         * The playback error is unknown.
         */
        UNKNOWN,
    }
}
