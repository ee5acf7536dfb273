// Stand-in for the support library's android.support.v4.app.SupportActivity (support-compat 28), the
// superclass of the support FragmentActivity that Ion 2.x links against. The app never uses it; the
// type only lets Ion's class load, so Ion requests can be made.
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;

public class SupportActivity extends Activity implements LifecycleOwner {
}
