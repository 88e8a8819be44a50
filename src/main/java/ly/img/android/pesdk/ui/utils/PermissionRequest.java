/*
 * Static helpers that check permissions, request the missing ones with a fresh request code, and
 * route the matching result back to the stored Response, which is then forgotten.
 */
package ly.img.android.pesdk.ui.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

/**
 * Asks the user for permissions and tells the answer to a {@link Response}. The activity forwards its
 * onRequestPermissionsResult here.
 */
public class PermissionRequest {

    public interface Response {
        void permissionGranted();

        void permissionDenied();
    }

    /**
     * Maps each open request code to its response; it is shared by all activities and guarded by
     * the synchronized methods.
     */
    private static final SparseArray<Response> pending = new SparseArray<>();
    private static int nextRequestCode = 0x4D00;

    /**
     * Calls the response at once if all permissions are held, else asks for them.
     */
    public static synchronized void getPermission(Activity activity, String[] permissions, Response response) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission must be granted; an empty array counts as granted and answers at
            // once.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            response.permissionGranted();
        } else {
            int requestCode = nextRequestCode++;
            pending.put(requestCode, response);
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Response response = pending.get(requestCode);
        // Codes this class did not hand out are ignored.
        if (response == null) {
            return;
        }
        pending.remove(requestCode);
        // An empty result array counts as denied, unlike an empty permission array in
        // getPermission.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            response.permissionGranted();
        } else {
            response.permissionDenied();
        }
    }
}
