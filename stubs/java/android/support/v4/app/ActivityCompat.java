// Stand-in for the support library's android.support.v4.app.ActivityCompat (support-compat 28): only
// the two callback types the support FragmentActivity that Ion 2.x links against implements. The app
// uses androidx's ActivityCompat; this type only lets Ion's class load, so Ion requests can be made.
package android.support.v4.app;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
    }

    public interface RequestPermissionsRequestCodeValidator {
    }
}
