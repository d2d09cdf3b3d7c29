/*
 * Yields one value on demand; callers must handle the package-lookup, camera-access and JSON
 * checked exceptions it declares.
 */
package signals;

import android.hardware.camera2.CameraAccessException;
import android.content.pm.PackageManager;

import org.json.JSONException;

public interface ValueProvider {
    Object value() throws PackageManager.NameNotFoundException, CameraAccessException, JSONException;
}
